package cookie

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import network.AppCookiePersistor
import okhttp3.Cookie

/**
 * The app's one cookie jar: the API client sends and keeps its cookies here, and web pages are
 * given a copy of them.
 */
class AppCookieJar private constructor(private val cache: SetCookieCache) :
    PersistentCookieJar(cache, AppCookiePersistor()) {

    fun getCookies(): List<Cookie> = cache.toList()

    companion object {
        private val jar by lazy { AppCookieJar(SetCookieCache()) }

        @JvmStatic
        fun getInstance(): AppCookieJar = jar
    }
}
