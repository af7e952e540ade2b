package com.briretia.commonbiz.cache

import com.blankj.utilcode.util.GsonUtils
import com.briretia.paylater.theme.ResourceTheme
import com.tencent.mmkv.MMKV
import storage.MmkvManager

/**
 * App-wide values that outlive a session (offline web package versions, guide and badge state,
 * notification popup record, scripts fetched for web pages), kept in the "common_cache" store.
 */
class CommonCache private constructor() {

    private val store: MMKV
        get() = MmkvManager.getInstance().getMmkv("common_cache")

    var useInnerOfflineWebPackage: Boolean
        get() = store.decodeBool("use_inner_offline_web_package", false)
        set(value) {
            store.encode("use_inner_offline_web_package", value)
        }

    var pluginPath: String
        get() = store.decodeString("plugin_path", "") ?: ""
        set(value) {
            store.encode("plugin_path", value)
        }

    /** Version of the offline web package last installed for [offlineType]; empty when none. */
    fun offlineVersion(offlineType: String): String =
        store.decodeString("offline_version_$offlineType", "") ?: ""

    fun setOfflineVersion(offlineType: String, version: String) {
        store.encode("offline_version_$offlineType", version)
    }

    fun getWebOfflineVersion(): String = store.decodeString("web_offline_version", "") ?: ""

    fun setOfflineWebVersion(version: String) {
        store.encode("web_offline_version", version)
    }

    fun autofillScript(): String = store.decodeString("autofill_script", "") ?: ""

    fun saveAutofillScript(script: String) {
        store.encode("autofill_script", script)
    }

    /** Set once a user has logged in on this device; null on a device's first login. */
    fun getDeviceLoginRecord(): String? = store.decodeString("device_login_record")

    /** The notification popup shows once per location. */
    fun shouldShowNotificationPopup(location: String?): Boolean =
        store.decodeString("notification_popup_location_${location.orEmpty()}") == null

    fun setNotificationPopupLocation(location: String?) {
        store.encode("notification_popup_location_${location.orEmpty()}", location.orEmpty())
    }

    fun setFlutterLogImageUrls(urls: String) {
        store.encode("flutter_log_image_urls", urls)
    }

    fun setFlutterLogImageType(type: Long) {
        store.encode("flutter_log_image_type", type)
    }

    fun updateUserCache(userId: String, time: Long) {
        store.encode("user_cache_time_$userId", time)
    }

    /** Start of the day (epoch seconds) the Shop tab was last opened. */
    fun updateShopTabRedPointState(dayStartSeconds: Long) {
        store.encode("shop_tab_red_point", dayStartSeconds)
    }

    fun getShopTabRedPointState(): Long = store.decodeLong("shop_tab_red_point", 0L)

    fun getHasReadUserGuide(): Boolean = store.decodeBool("has_read_user_guide", false)

    fun setHasReadUserGuide(read: Boolean) {
        store.encode("has_read_user_guide", read)
    }

    fun hasGuideStepBeenRead(featureType: String): Boolean =
        store.decodeBool("guide_step_read_$featureType", false)

    fun setGuideStepRead(featureType: String, read: Boolean) {
        store.encode("guide_step_read_$featureType", read)
    }

    /** The tab bar and home theme last downloaded; null when there is none. */
    fun getColorThemeBean(): ResourceTheme? =
        store.decodeString("color_theme")?.let { GsonUtils.fromJson(it, ResourceTheme::class.java) }

    fun setTotpResponse(response: String) {
        store.encode("totp_response", response)
    }

    companion object {
        private val INSTANCE by lazy { CommonCache() }

        @JvmStatic
        fun getInstance(): CommonCache = INSTANCE
    }
}
