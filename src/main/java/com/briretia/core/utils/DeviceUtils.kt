package com.briretia.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * Identifiers of this device and install, sent with sign-in, tracking and the web bridge.
 */
object DeviceUtils {
    private const val PREFS = "device_ids"
    private const val KEY_UUID = "uuid"

    /** A random id made on first use and kept for the life of the install. */
    @JvmStatic
    fun getUuid(): String {
        val prefs = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_UUID, it).apply()
        }
    }

    /** The system's id for this device and app signer (ANDROID_ID), "" when unavailable. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The advertising id; this build has no advertising-id provider, so it is "" (none). */
    @JvmStatic
    fun getAdvertisingId(): String = ""

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
}
