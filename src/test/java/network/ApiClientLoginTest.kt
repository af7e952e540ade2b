package network

import android.app.Application
import backend.Backend
import com.briretia.commonbiz.network.LoginTypeRequest
import com.briretia.commonbiz.network.LoginTypeResponse
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.core.analytics.events.UserExceptionStatusEvent
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.utils.AppEnv
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.google.gson.Gson
import cookie.AppCookieJar
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The app's API client (ApiFactory, as the repos get it) against the backend replacement. The
 * service interface repeats the login lines of CommonBizApi and UserApi, which can't compile yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientLoginTest {

    interface LoginApi {
        @POST("api/login/default-type")
        suspend fun getLoginType(@Body request: LoginTypeRequest): ApiResponse<LoginTypeResponse>

        @POST("api/otp/send")
        suspend fun sendOtp(@Body request: SendOTPRequest): ApiResponse<Any>

        @POST("/api/login/v2")
        suspend fun loginV2(@Body request: Map<String, @JvmSuppressWildcards Any>, @Header("x-integrity-token") integrityToken: String): ApiResponse<LoginWith2FAResponse?>

        @GET("api/user/info")
        suspend fun getUserInfo(): ApiResponse<Map<String, Any>>

        @POST("api/data-collection/device-info")
        suspend fun uploadDeviceInfo(@Body deviceInfo: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any>
    }

    private val backend = Backend()
    private val events = ArrayList<UserExceptionStatusEvent>()
    private lateinit var api: LoginApi

    @Subscribe
    fun onUserException(event: UserExceptionStatusEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        AppCookieJar.getInstance().clear()
        EventBus.getDefault().register(this)
        api = ApiFactory(RuntimeEnvironment.getApplication()).getService(LoginApi::class.java)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        backend.shutdown()
    }

    private fun loginRequest(phone: String, code: String) = mapOf(
        "type" to "SMS_OTP",
        "verificationParams" to mapOf("phoneNumber" to phone, "verificationCode" to code)
    )

    private fun login(phone: String): LoginWith2FAResponse = runBlocking {
        api.sendOtp(SendOTPRequest(phone, "SMS", null, null))
        api.loginV2(loginRequest(phone, backend.lastIssuedOtp()!!), "token").data!!
    }

    @Test
    fun logsInWithSmsCodeAndKeepsTheSession() = runBlocking {
        val phone = "6581234567"
        assertEquals("SMS_OTP", api.getLoginType(LoginTypeRequest(phone, null, null)).data?.defaultType)
        assertEquals("SUCCESS", api.sendOtp(SendOTPRequest(phone, "SMS", null, null)).code)
        val code = backend.lastIssuedOtp()!!

        val wrong = api.loginV2(loginRequest(phone, if (code == "000000") "111111" else "000000"), "token")
        assertEquals("INVALID_PARAM", wrong.code)
        assertTrue(AppCookieJar.getInstance().getCookies().isEmpty())

        val right = api.loginV2(loginRequest(phone, code), "token")
        assertEquals("SUCCESS", right.code)
        assertEquals("true", right.data?.isFirstLogin)
        val cookie = AppCookieJar.getInstance().getCookies().single()
        assertEquals(right.data?.cookie, cookie.value)

        assertEquals(right.data?.userId, api.getUserInfo().data?.get("userId"))
        // The cookie is kept for the next start of the app: a new jar reads it back.
        val url = AppEnv.apiBaseUrl().toHttpUrl().resolve("api/user/info")!!
        assertEquals(cookie.value, PersistentCookieJar(SetCookieCache(), AppCookiePersistor()).loadForRequest(url).single().value)

        backend.requireVerification("/api/data-collection/device-info")
        val guarded = api.uploadDeviceInfo(mapOf("model" to "test"))
        assertEquals("NEED_SECURITY_VERIFICATION", guarded.code)
        val gson = Gson()
        val verification = gson.fromJson(gson.toJson(guarded.extra), SecurityVerification::class.java)
        assertEquals("OTP", verification.challenges?.single()?.main)
        assertTrue(events.isEmpty())
    }

    @Test
    fun sessionEndingCodesClearTheCookiesAndAreAnnounced() = runBlocking {
        val phone = "6587654321"
        login(phone)
        // The same user logs in on another device, which ends this device's session.
        val other = OkHttpClient()
        val json = "application/json".toMediaType()
        other.newCall(Request.Builder().url(AppEnv.apiBaseUrl() + "api/otp/send")
            .post("""{"mobileNumber":"$phone","type":"SMS"}""".toRequestBody(json)).build()).execute().close()
        other.newCall(Request.Builder().url(AppEnv.apiBaseUrl() + "api/login/v2")
            .post(Gson().toJson(loginRequest(phone, backend.lastIssuedOtp()!!)).toRequestBody(json)).build()).execute().close()

        assertEquals("KICKED_OUT", api.getUserInfo().code)
        assertTrue(AppCookieJar.getInstance().getCookies().isEmpty())
        assertEquals("KICKED_OUT", events.single().type)

        assertEquals("UNAUTHORIZED", api.getUserInfo().code)
        assertEquals("UNAUTHORIZED", events.last().type)
        assertNotNull(events.last().url)
    }
}
