/*
 * Builds and caches service objects for event reporting on one shared HTTP client configuration.
 * The constructor sets up HttpConfig with the default event URL, converters, cookie jar,
 * interceptors and an on-disk cache, then builds the first ApiClient. On every getApiService call,
 * the endpoint is refreshed from the Hilt entry point. If the URL differs from the one in use, the
 * client is rebuilt and the cache is emptied.
 */
package com.briretia.core.analytics

import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import android.app.Application
import com.briretia.core.utils.AppEnv
import cookie.AppCookieJar
import dagger.hilt.android.EntryPointAccessors
import entrypoint.EventApiEntryPoint
import network.ApiClient
import network.AppInterceptor
import network.HttpConfig
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

internal class EventApiFactory(private val application: Application) {
    /**
     * Holds one service instance per requested class. It is cleared whenever the client is
     * rebuilt, so no service keeps pointing at an old URL.
     */
    private val apiCache = HashMap<Class<*>, Any>()
    /**
     * Records the URL the current ApiClient was built with.
     */
    private var baseUrl: String = ""
    /**
     * Because this is lazy, the entry point is looked up on the first getApiService call rather
     * than during construction.
     */
    private val eventApiLazy: EventApiEntryPoint by lazy {
        createEventApi()
    }
    private val clientBuilder: HttpConfig.Builder
    private var retrofitHolder: ApiClient? = null

    init {
        Timber.tag("okHttp").i("EventApiFactory init")
        clientBuilder = HttpConfig.Builder()
            .baseUrl(getBaseUrl())
            .cachePath(application.cacheDir.path + "/http")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .cookieJar(AppCookieJar.getInstance())
            .addInterceptor(AppInterceptor(application))
        // Full request and response bodies are logged only in debug builds.
        if (AppEnv.isDebug()) {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            clientBuilder.addInterceptor(httpLoggingInterceptor)
        }
        baseUrl = getBaseUrl()
        retrofitHolder = ApiClient(application, clientBuilder.build())
    }

    private fun getBaseUrl(): String {
        return AppEnv.eventBaseUrl()
    }

    private fun getEventApi(): EventApiEntryPoint {
        return eventApiLazy
    }

    fun <T> getApiService(apiImpl: Class<T>): T {
        // Refresh is called before reading, so the endpoint reflects its current value.
        getEventApi().endpointConfig().refresh()
        val scholarEndpoint = getEventApi().endpointConfig().endpoint()
        // Rebuild the client and drop cached services whenever the endpoint changes
        if (!scholarEndpoint.isNullOrEmpty() && scholarEndpoint != baseUrl) {
            // For example, if baseUrl is A and the endpoint becomes B, the client is rebuilt on B.
            // A later empty endpoint falls through to the next branch and restores the default
            // URL.
            clientBuilder.baseUrl(scholarEndpoint)
            retrofitHolder = ApiClient(application, clientBuilder.build())
            apiCache.clear()
            baseUrl = scholarEndpoint
        } else if (scholarEndpoint.isNullOrEmpty() && baseUrl != getBaseUrl()) {
            clientBuilder.baseUrl(getBaseUrl())
            retrofitHolder = ApiClient(application, clientBuilder.build())
            apiCache.clear()
            baseUrl = getBaseUrl()
        }
        // The unchecked cast holds because each entry is stored under its own class.
        return if (apiCache.containsKey(apiImpl)) {
            apiCache[apiImpl] as T
        } else {
            // The non-null assertion relies on init having already assigned retrofitHolder.
            retrofitHolder!!.create(apiImpl).also { apiCache[apiImpl] = it as Any }
        }
    }

    private fun createEventApi(): EventApiEntryPoint {
        return EntryPointAccessors.fromApplication(application, EventApiEntryPoint::class.java)
    }
}
