package com.briretia.core.network

import android.app.Application
import com.briretia.core.utils.AppEnv
import cookie.AppCookieJar
import network.ApiClient
import network.AppInterceptor
import network.HttpConfig
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API client for AppEnv's API host on first use. create() gives a new service each
 * call, getService() one cached service per interface; reset() drops both, so the next call
 * builds anew (after logout, or when the host changed).
 */
class ApiFactory(private val application: Application) {
    private val services = HashMap<Class<*>, Any>()
    private var client: ApiClient? = null

    /** The one client the services are made from (the screens' mobileService fields take it too). */
    @Synchronized
    fun client(): ApiClient = client ?: ApiClient(application, httpConfig()).also { client = it }

    private fun httpConfig(): HttpConfig {
        val builder = HttpConfig.Builder()
            .baseUrl(AppEnv.apiBaseUrl())
            .cachePath(application.cacheDir.path + "/http")
            .addConverterFactory(GsonConverterFactory.create())
            .cookieJar(AppCookieJar.getInstance())
            .addInterceptor(AppInterceptor(application))
        // Full request and response bodies are logged only in debug builds.
        if (AppEnv.isDebug()) {
            builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return builder.build()
    }

    @Synchronized
    fun <T> create(service: Class<T>): T = client().create(service)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getService(service: Class<T>): T = services.getOrPut(service) { create(service) as Any } as T

    @Synchronized
    fun reset() {
        services.clear()
        client = null
    }
}
