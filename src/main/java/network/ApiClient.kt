package network

import android.app.Application
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

/**
 * One OkHttp client and one Retrofit built from an HttpConfig; create() gives a service interface
 * bound to that client and base URL.
 */
class ApiClient(application: Application, config: HttpConfig) {
    private val retrofit: Retrofit

    init {
        val okHttp = OkHttpClient.Builder()
        // Responses that allow it (e.g. Cache-Control: max-age) are cached under the given path.
        config.cachePath?.let { okHttp.cache(Cache(File(it), CACHE_SIZE)) }
        config.cookieJar?.let { okHttp.cookieJar(it) }
        config.interceptors.forEach { okHttp.addInterceptor(it) }
        val builder = Retrofit.Builder().baseUrl(config.baseUrl).client(okHttp.build())
        config.converterFactories.forEach { builder.addConverterFactory(it) }
        retrofit = builder.build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    private companion object {
        const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
