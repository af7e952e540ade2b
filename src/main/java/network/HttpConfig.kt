package network

import okhttp3.CookieJar
import okhttp3.Interceptor
import retrofit2.Converter

/**
 * What an ApiClient is built from. A Builder may be changed and built again; each build takes a
 * copy of the lists, so an earlier HttpConfig keeps its own.
 */
class HttpConfig private constructor(
    val baseUrl: String,
    val cachePath: String?,
    val converterFactories: List<Converter.Factory>,
    val cookieJar: CookieJar?,
    val interceptors: List<Interceptor>
) {

    class Builder {
        private var baseUrl: String = ""
        private var cachePath: String? = null
        private val converterFactories = ArrayList<Converter.Factory>()
        private var cookieJar: CookieJar? = null
        private val interceptors = ArrayList<Interceptor>()

        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        fun cachePath(cachePath: String) = apply { this.cachePath = cachePath }

        fun addConverterFactory(factory: Converter.Factory) = apply { converterFactories.add(factory) }

        fun cookieJar(cookieJar: CookieJar) = apply { this.cookieJar = cookieJar }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun build() = HttpConfig(baseUrl, cachePath, converterFactories.toList(), cookieJar, interceptors.toList())
    }
}
