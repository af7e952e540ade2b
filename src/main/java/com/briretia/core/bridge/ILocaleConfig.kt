/*
 * Resolves which Locale the app uses and applies it to Contexts. getCurrentLocale checks a
 * process-wide cached locale first, then a locale serialized in preferences, then the system
 * configuration, and falls back to English. It caches the result in LocaleHolder, so later calls
 * return without reading preferences. storeSelectLocale persists a chosen locale and restarts the
 * activity on the main thread. LocaleHolder also holds a flag recording whether the last
 * resolution came from storage, which wrapContext reads, and a stack of pushed locales that
 * needsLocaleUpdate compares against.
 */
package com.briretia.core.bridge

import android.content.Context
import android.os.Build
import com.briretia.core.utils.SerializationUtils
import com.blankj.utilcode.util.Utils
import preferences.PreferencesHelper
import restarter.ActivityRestarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

interface ILocaleConfig {
    fun isLocaleOverrideEnabled(): Boolean = false
    fun getSupportedLocales(): List<Locale>
    fun mapLocale(locale: Locale): Locale

    // Cached locale first, then the stored selection, else the system locale; English when unsupported.
    fun getCurrentLocale(context: Context? = null): Locale {
        val holder = LocaleHolder
        // A cached value returns immediately, but it still passes through mapLocale on every call.
        holder.overrideLocale.get()?.let { return mapLocale(it) }

        val ctx = context ?: Utils.getApp()
        val configStr = PreferencesHelper
            .getPreferences(ctx)
            .getString("_key_language_locale", null)

        // The flag is reset before reading, so it ends up true only when this call accepted a
        // stored Locale.
        holder.getFromStorageFlag().set(false)
        // If a stored string exists but deserializes to something other than a Locale, or throws,
        // the result is null. The code then falls through to English without consulting the system
        // locale.
        val locale: Locale? = if (configStr != null) {
            runCatching {
                when (val obj = SerializationUtils.deserialize(configStr)) {
                    is Locale -> {
                        holder.getFromStorageFlag().set(true)
                        obj
                    }

                    else -> null
                }
            }.getOrNull()
        } else {
            ctx?.resources?.configuration?.locale
        }

        // Support is checked by language only, so a stored "fr-CA" is accepted when "fr-FR" is
        // supported. The original locale, country included, is what gets cached.
        if (locale != null &&
            !locale.language.isNullOrBlank() &&
            getSupportedLocales().any { locale.language.equals(it.language, ignoreCase = true) }
        ) {
            holder.overrideLocale.set(locale)
            return mapLocale(locale)
        }

        // Blank or unsupported languages are cached as English too, so later calls skip
        // preferences entirely.
        val fallback = Locale.ENGLISH
        holder.overrideLocale.set(fallback)
        return mapLocale(fallback)
    }

    /**
     * commit() writes synchronously, so this is meant to run off the main thread. Only the
     * callback and the restart switch to Main.
     */
    suspend fun storeSelectLocale(context: Context, locale: Locale, action: (() -> Unit)?) {
        PreferencesHelper
            .getPreferences(context)
            .edit()
            .putString("_key_language_locale", SerializationUtils.serialize(locale))
            .commit()
        withContext(Dispatchers.Main) {
            action?.invoke()
            ActivityRestarter.restart(context, false)
        }
    }

    companion object LocaleHolder {

        /**
         * Matches Build.MANUFACTURER exactly and case-sensitively.
         */
        private val manufacturers = listOf("samsung")

        private val localeStack = mutableListOf<Locale>()
        private val overrideLocale = AtomicReference<Locale?>()
        private val fromStorageFlag = AtomicBoolean(false)

        fun getFromStorageFlag(): AtomicBoolean = fromStorageFlag

        /**
         * Reads the system property through reflection. Any failure yields "Unknown", which then
         * fails the digit check in isSamsungOneUi.
         */
        private fun getOneUiVersion(): String = try {
            val cls = Class.forName("android.os.SystemProperties")
            val m = cls.getMethod("get", String::class.java)
            m.invoke(null, "ro.build.version.oneui") as String
        } catch (_: Exception) { "Unknown" }

        private fun isSamsungOneUi(disableSys: Boolean): Boolean {
            if (!disableSys) return false
            if (!manufacturers.contains(Build.MANUFACTURER)) return false
            val oneUi = getOneUiVersion()
            if (oneUi.isEmpty() || !Regex("\\d+").matches(oneUi)) return false
            // Requires an all-digit value at or above the threshold. For example, "70000" gives
            // true and "60100" gives false.
            return (oneUi.toIntOrNull() ?: 0) >= 70000
        }

        fun wrapContext(context: Context, target: Locale?, disableSys: Boolean): Context {
            val locale = target ?: return context
            // On such devices the Context is left unchanged, unless the locale came from storage
            // in the last getCurrentLocale call.
            if (isSamsungOneUi(disableSys) && !fromStorageFlag.get()) {
                return context
            }
            // This mutates the existing Configuration object of the Context's resources before a
            // new Context is created from it.
            context.resources?.configuration?.setLocale(locale)
            return context.createConfigurationContext(context.resources.configuration)
        }

        fun needsLocaleUpdate(locale: Locale, disableSys: Boolean): Boolean {
            if (locale.language.length == 0) return false
            if (isSamsungOneUi(disableSys)) return false
            // Returns true when nothing has been pushed or when the newest entry differs. For
            // example, a stack of [en] with locale fr gives true.
            if (localeStack.isEmpty()) return true
            val first = localeStack.getOrNull(0)
            return first != locale
        }

        fun pushLocale(locale: Locale) {
            // Inserts at index 0 so that needsLocaleUpdate compares against the most recently
            // pushed locale.
            localeStack.add(0, locale)
        }
    }
}
