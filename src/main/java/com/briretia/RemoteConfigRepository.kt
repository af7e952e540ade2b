/*
 * Pulls Firebase Remote Config and copies selected values into the global_config MMKV store, so
 * most getters answer from that store with fixed defaults even before any fetch has finished.
 * fetchConfig runs fetch-and-activate and hands the completed task to applyConfig. applyConfig
 * writes the cache and pushes a changed maintenance message to the shared LiveData. A few getters
 * read Remote Config directly instead, so they reflect only what has been activated in the current
 * process.
 */
package com.briretia

import androidx.lifecycle.MutableLiveData
import com.briretia.commonbiz.cache.CommonCache
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tencent.mmkv.MMKV
import model.MaintenanceMessage
import services.IRemoteConfigService
import storage.MmkvManager

class RemoteConfigRepository : IRemoteConfigService {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Persisted store shared by applyConfig and the getters; both sides use the same upper-case
     * key names.
     */
    private val cache: MMKV = MmkvManager.getInstance().getMmkv("global_config")
    /**
     * Starts as an empty message, which is also the LiveData's first value, so observers get one
     * emission before any fetch.
     */
    private var maintenanceMessage = MaintenanceMessage("")
    private val liveData = MutableLiveData(maintenanceMessage)

    init {
        // Fetches within 900 seconds of the last successful one are served from Firebase's cached
        // values instead of the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(900L).build()
        this.remoteConfig.setConfigSettingsAsync(configSettings)
    }

    private fun applyConfig(task: Task<*>) {
        if (task.isSuccessful) {
            // Host names are rewritten only when the fetch activated new values. An empty remote
            // string deletes the cached key, so the matching getter returns null.
            if (task.result == true) {
                val hostName = this.remoteConfig.getString("host_name")
                val eventHostName = this.remoteConfig.getString("event_host_name")
                if (hostName.isEmpty()) {
                    this.cache.remove("HOST_NAME")
                } else {
                    this.cache.encode("HOST_NAME", hostName)
                }
                if (eventHostName.isEmpty()) {
                    this.cache.remove("EVENT_HOST_NAME")
                } else {
                    this.cache.encode("EVENT_HOST_NAME", eventHostName)
                }
            }
            // Only "2" is kept; any other value, including an empty string, is stored as "0".
            // Before the first successful fetch, getSentryTrigger still returns its default "2".
            val sentryTrigger = this.remoteConfig.getString("sentry_trigger").let {
                if (it != "2") "0" else it
            }
            this.cache.encode("SENTRY_TRIGGER", sentryTrigger)
            val traceSampleRate = this.remoteConfig.getDouble("sentry_traces_sample_rate")
            this.cache.encode("SENTRY_TRACES_SAMPLE_RATE", traceSampleRate)

           this.cache.encode(
                "CAPABILITIES_DYNAMIC_CHECK_ENABLE",
                this.remoteConfig.getBoolean("capabilities_dynamic_check_enable")
            )

            // The LiveData is set only when the text differs, so repeated fetches with the same
            // message do not notify observers again. setValue relies on the completion listener
            // running on the main thread.
            val msg = this.remoteConfig.getString("maintenance_msg")
            if (this.maintenanceMessage.message != msg) {
                this.maintenanceMessage = MaintenanceMessage(msg)
                this.liveData.setValue(this.maintenanceMessage)
            }
            this.cache.encode(
                "LOCATION_CHANNEL",
                this.remoteConfig.getString("location_channel")
            )

            // These Long values are narrowed with toInt, so a remote value outside the Int range
            // wraps around.
            this.cache.encode(
                "STYLE_WEBVIEW_DISPLAY",
                this.remoteConfig.getLong("styleFullScreenWebviewDisplay").toInt()
            )
            this.cache.encode(
                "IS_USE_SDK_OFFLINE",
                this.remoteConfig.getLong("offline_sdk_mode").toInt()
            )
            this.cache.encode("LOG_STRATEGY", this.remoteConfig.getLong("logStrategy").toInt())
            this.cache.encode(
                "LOG_UPLOAD_BATCH_COUNT",
                this.remoteConfig.getLong("logUploadBatchCount").toInt()
            )
            this.cache.encode(
                "LOG_UPLOAD_INTERVAL",
                this.remoteConfig.getLong("logUploadInterval")
            )
            this.cache.encode(
                "GOOGLE_RE_CAPTCHA_ENABLE",
                this.remoteConfig.getLong("google_re_captcha_enable_for_main_page")
            )
            // These two values go to CommonCache rather than the MMKV store.
            CommonCache.getInstance().setFlutterLogImageUrls(this.remoteConfig.getString("flutter_log_image_urls"))
            CommonCache.getInstance().setFlutterLogImageType(this.remoteConfig.getLong("flutter_log_image_type"))
            this.cache.encode(
                "AF_CASHBACK_MERCHANT_COLLECT_URLS_TIMEOUT",
                this.remoteConfig.getLong("af_cashback_merchant_collect_urls_timeout_android")
            )
        }
    }

    override fun fetchConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            applyConfig(it)
        }
    }

    override fun getMaintenanceLiveData(): MutableLiveData<MaintenanceMessage> {
        return this.liveData
    }

    override fun isDynamicCheckEnabled(): Boolean {
        return true
    }

    /**
     * A key that was never written decodes as null and compares unequal, so this stays false until
     * a fetch stores "channel" in any letter case.
     */
    override fun isLocationChannel(): Boolean {
        return this.cache.decodeString("LOCATION_CHANNEL")
            .equals("channel", ignoreCase = true)
    }

    override fun getSentryTrigger(): String {
        return this.cache.decodeString(
            "SENTRY_TRIGGER",
            "2"
        ) ?: "2"
    }

    override fun getSentryTracesSampleRate(): Double {
        return this.cache.decodeDouble("SENTRY_TRACES_SAMPLE_RATE", 0.1)
    }

    override fun getHostName(): String? {
        return this.cache.decodeString("HOST_NAME", null)
    }

    override fun getEventHostName(): String? {
        return this.cache.decodeString("EVENT_HOST_NAME", null)
    }

    //是否支持googleRecaptcha
    override fun isGoogleRecaptchaEnabled(): Boolean {
        // Only the exact value 2 enables it; the default 0 and any other number disable it.
        return this.cache.decodeLong("GOOGLE_RE_CAPTCHA_ENABLE", 0) == 2L
    }

    /**
     * An unset key decodes as 0, so the styled web view is used by default; stored values of 2 and
     * above turn it off.
     */
    override fun shouldUseStyledWebview(): Boolean {
        return this.cache.decodeInt("STYLE_WEBVIEW_DISPLAY") < 2
    }

    //日志上传相关配置
    override fun getLogStrategy(): Int {
        return this.cache.decodeInt("LOG_STRATEGY", 6)
    }

    override fun getLogUploadBatchCount(): Int {
        return this.cache.decodeInt("LOG_UPLOAD_BATCH_COUNT", 50)
    }

    override fun getLogUploadInterval(): Long {
        // The default is 10 × 1000 = 10000 until a fetch stores a value.
        return this.cache.decodeLong("LOG_UPLOAD_INTERVAL", 10*1000L)
    }

    //cashback超时时间
    override fun getCashbackTimeout(): Long {
        return this.cache.decodeLong("AF_CASHBACK_MERCHANT_COLLECT_URLS_TIMEOUT", 10)
    }

    /**
     * Any positive offline_sdk_mode value enables it; 0, negative values and an unset key disable
     * it.
     */
    override fun isOfflineWorkManagerEnabled(): Boolean {
        return this.cache.decodeInt("IS_USE_SDK_OFFLINE", 0) > 0
    }

    /**
     * Read live from Remote Config rather than from the cache, so this returns 0 until a value for
     * the key has been activated.
     */
    override fun urlChainTimeoutSeconds(): Long {
        return this.remoteConfig.getLong("url_chain_timeout_seconds")
    }

    override fun getDynamicConfigJson(): String {
        return this.remoteConfig.getString("dynamic_config")
    }

    override fun isHighLocationAccuracy(): Boolean {
        return this.remoteConfig.getBoolean("high_location_accuracy")
    }
}
