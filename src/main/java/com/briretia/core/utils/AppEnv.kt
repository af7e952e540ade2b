package com.briretia.core.utils

import com.apaylater.android.BuildConfig
import com.briretia.core.bridge.BridgeManager
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The base URLs the app's clients talk to, built from the config singleton's API host. A run or a
 * test points all of the config's hosts at one server (a test environment) with useHost.
 */
object AppEnv {
    private var baseUrl: String? = null
    private var testEnv = false

    @JvmStatic
    fun useHost(baseUrl: String) {
        val url = baseUrl.toHttpUrl()
        val host = "${url.host}:${url.port}"
        BridgeManager.instance.config.apply {
            apiHost = host
            webHost = host
            offlineWebHost = host
        }
        this.baseUrl = baseUrl
        testEnv = true
    }

    @JvmStatic
    fun apiBaseUrl(): String = baseUrl ?: "https://${BridgeManager.instance.config.apiHost}/"

    @JvmStatic
    fun eventBaseUrl(): String = apiBaseUrl()

    @JvmStatic
    fun getWebBaseUrl(): String = baseUrl ?: "https://${BridgeManager.instance.config.webHost}/"

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG

    @JvmStatic
    fun isTestEnv(): Boolean = testEnv
}
