package network

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Keeps cookies in the app's shared preferences "cookie_persistence", one entry per name, domain
 * and path, so a login survives a restart of the app.
 */
class AppCookiePersistor : CookiePersistor {
    private val prefs = Utils.getApp().getSharedPreferences("cookie_persistence", Context.MODE_PRIVATE)

    private fun key(cookie: Cookie) = "${if (cookie.secure) "https" else "http"}://${cookie.domain}${cookie.path}|${cookie.name}"

    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        // The key starts with the URL the cookie was stored for; parse() reads the value against it.
        val url = key.substringBefore('|').toHttpUrlOrNull() ?: return@mapNotNull null
        Cookie.parse(url, value as String)
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(key(it), it.toString()) }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
