/*
 * CommonBizApi and UserApi are built from one ApiFactory against the backend. The class registers
 * itself on the default EventBus to collect UserExceptionStatusEvent, and it clears the shared
 * cookie jar first so no session survives from another test. The first test runs the SMS login and
 * checks several things in turn: a wrong code leaves no cookie, the right code stores exactly the
 * returned cookie, a fresh PersistentCookieJar reads that cookie back, and a guarded endpoint
 * answers NEED_SECURITY_VERIFICATION without posting an event. The second test ends the session
 * from another client and checks that each following code clears cookies and is announced.
 */
package network

import android.app.Application
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LoginTypeRequest
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.commonbiz.user.UserApi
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

/**
 * The app's API client (ApiFactory, as the repos get it) with its login calls (CommonBizApi,
 * UserApi) against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientLoginTest {

    private val backend = Backend()
    /**
     * Filled by onUserException in the order events are posted.
     */
    private val events = ArrayList<UserExceptionStatusEvent>()
    private lateinit var api: CommonBizApi
    private lateinit var userApi: UserApi

    @Subscribe
    fun onUserException(event: UserExceptionStatusEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        // AppCookieJar is a shared instance, so cookies from an earlier test would otherwise still
        // be there.
        AppCookieJar.getInstance().clear()
        EventBus.getDefault().register(this)
        val apiFactory = ApiFactory(RuntimeEnvironment.getApplication())
        api = apiFactory.getService(CommonBizApi::class.java)
        userApi = apiFactory.getService(UserApi::class.java)
    }

    @After
    fun tearDown() {
        // Unregistering keeps this instance from receiving events after its test ends.
        EventBus.getDefault().unregister(this)
        backend.shutdown()
    }

    private fun loginRequest(phone: String, code: String) =
        LoginWith2FARequest("SMS_OTP", VerificationParams(phoneNumber = phone, verificationCode = code), null, null, null, null, null)

    /**
     * Sends an OTP and logs in with the code the backend last issued. The !! fails if no code was
     * issued or the login answer has no data.
     */
    private fun login(phone: String): LoginWith2FAResponse = runBlocking {
        api.sendOtp(SendOTPRequest(phone, "SMS", null, null))
        api.loginWith2FA(loginRequest(phone, backend.lastIssuedOtp()!!), "token").data!!
    }

    @Test
    fun logsInWithSmsCodeAndKeepsTheSession() = runBlocking {
        val phone = "6581234567"
        // For this number the backend reports SMS_OTP as the default login type.
        assertEquals("SMS_OTP", api.updateLoginDefaultType(LoginTypeRequest(phone, null, null)).data?.defaultType)
        assertEquals("SUCCESS", api.sendOtp(SendOTPRequest(phone, "SMS", null, null)).code)
        val code = backend.lastIssuedOtp()!!

        // The wrong code never equals the issued one: if the issued code is "000000" it sends
        // "111111", otherwise it sends "000000".
        val wrong = api.loginWith2FA(loginRequest(phone, if (code == "000000") "111111" else "000000"), "token")
        assertEquals("INVALID_PARAM", wrong.code)
        assertTrue(AppCookieJar.getInstance().getCookies().isEmpty())

        val right = api.loginWith2FA(loginRequest(phone, code), "token")
        assertEquals("SUCCESS", right.code)
        // isFirstLogin is compared as the string "True", not as a boolean.
        assertEquals("True", right.data?.isFirstLogin)
        val cookie = AppCookieJar.getInstance().getCookies().single()
        assertEquals(right.data?.cookie, cookie.value)

        assertEquals(right.data?.userId, userApi.getUserInfo().data?.userId)
        // The cookie is kept for the next start of the app: a new jar reads it back.
        val url = AppEnv.apiBaseUrl().toHttpUrl().resolve("api/user/info")!!
        // resolve() gives the api/user/info URL under the API base. A new jar over SetCookieCache
        // and AppCookiePersistor loads what was persisted, and single() requires exactly one
        // cookie.
        assertEquals(cookie.value, PersistentCookieJar(SetCookieCache(), AppCookiePersistor()).loadForRequest(url).single().value)

        // From here on the backend requires security verification on the device-info path.
        backend.requireVerification("/api/data-collection/device-info")
        val guarded = api.uploadDeviceInfo(mapOf("model" to "test"))
        assertEquals("NEED_SECURITY_VERIFICATION", guarded.code)
        val gson = Gson()
        // The extra field is turned back into JSON and parsed, so its untyped form becomes a
        // SecurityVerification.
        val verification = gson.fromJson(gson.toJson(guarded.extra), SecurityVerification::class.java)
        assertEquals("OTP", verification.challenges?.single()?.main)
        // A verification demand is not a session-ending code, so no event is expected.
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

        // The first call after the other login gets KICKED_OUT, which clears the cookies and posts
        // exactly one event.
        assertEquals("KICKED_OUT", userApi.getUserInfo().code)
        assertTrue(AppCookieJar.getInstance().getCookies().isEmpty())
        assertEquals("KICKED_OUT", events.single().type)

        // With the cookies gone, the next call is UNAUTHORIZED. That code is announced too, and
        // its event carries the request's URL.
        assertEquals("UNAUTHORIZED", userApi.getUserInfo().code)
        assertEquals("UNAUTHORIZED", events.last().type)
        assertNotNull(events.last().url)
    }
}
