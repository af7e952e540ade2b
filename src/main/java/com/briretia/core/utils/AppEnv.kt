package com.briretia.core.utils

import com.apaylater.android.BuildConfig

/**
 * The hosts the app talks to. A run or a test points them all at one server (a test environment)
 * with useHost; until then they are the app's own hosts.
 */
object AppEnv {
    private var apiBaseUrl = "https://api.example/"
    private var eventBaseUrl = "https://event.example/"
    private var webBaseUrl = "https://www.example/"
    private var testEnv = false

    @JvmStatic
    fun useHost(baseUrl: String) {
        apiBaseUrl = baseUrl
        eventBaseUrl = baseUrl
        webBaseUrl = baseUrl
        testEnv = true
    }

    @JvmStatic
    fun apiBaseUrl(): String = apiBaseUrl

    @JvmStatic
    fun eventBaseUrl(): String = eventBaseUrl

    @JvmStatic
    fun getWebBaseUrl(): String = webBaseUrl

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG

    @JvmStatic
    fun isTestEnv(): Boolean = testEnv
}
