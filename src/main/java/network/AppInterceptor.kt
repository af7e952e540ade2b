package network

import android.app.Application
import com.briretia.core.analytics.events.UserExceptionStatusEvent
import com.briretia.core.network.CookieManager
import com.briretia.core.network.data.ResponseMeta
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Adds the headers every call carries (user agent, language) and reads the code of each answer:
 * a code that ends the session (UNAUTHORIZED, KICKED_OUT, FORCED_LOGOUT, BANNED_USER) clears the
 * cookies, and that code, FORCE_UPGRADE, STOP_SERVICE or NEED_SET_SECURE_PASSCODE is posted as a
 * UserExceptionStatusEvent for the screens. The answer itself goes back to the caller unchanged.
 */
class AppInterceptor(private val application: Application) : Interceptor {

    private val userAgent: String by lazy {
        val version = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        "${System.getProperty("http.agent")} ${application.packageName}/$version"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .header("Accept-Language", Locale.getDefault().toLanguageTag())
            .build()
        val response = chain.proceed(request)
        if (response.body?.contentType()?.subtype == "json") {
            val body = try {
                JsonParser.parseString(response.peekBody(MAX_PEEK).string())
            } catch (e: JsonParseException) {
                null
            }
            if (body != null && body.isJsonObject) {
                val json = body.asJsonObject
                val meta = ResponseMeta(
                    json.get("code")?.takeIf { it.isJsonPrimitive }?.asString,
                    json.get("message")?.takeIf { it.isJsonPrimitive }?.asString,
                    json.get("extra")
                )
                val endsSession = meta.unAuthorized() || meta.beKickedOut() || meta.bannedUser() ||
                    ResponseMeta.ERROR_FORCED_LOGOUT.equals(meta.code, true)
                if (endsSession) CookieManager.getInstance().clearCookies()
                if (endsSession || meta.forceUpgrade() || meta.stopService() ||
                    ResponseMeta.ERROR_NEED_SET_SECURE_PASSCODE.equals(meta.code, true)
                ) {
                    EventBus.getDefault().post(
                        UserExceptionStatusEvent(meta.code, meta.msg, meta.extra?.toString(), request.url.toString())
                    )
                }
            }
        }
        return response
    }

    private companion object {
        const val MAX_PEEK = 1024L * 1024
    }
}
