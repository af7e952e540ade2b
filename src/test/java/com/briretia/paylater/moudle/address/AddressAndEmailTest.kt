/*
 * Runs a signed-in user's address and e-mail calls against the local Backend through the app's
 * ApiFactory, CommonBizApi, UserRepo and EmailRepo. setUp clears the cookie jar and logs in
 * through TestApi with the OTP the backend last issued. That login is the only step that makes the
 * user signed in for both tests. The address test checks that a blank line is refused before a
 * full address is saved and read back. The e-mail test walks through pre-validation, the
 * security-verification token, the e-mail OTP and the final bind, checking the e-mail status
 * before and after.
 */
package com.briretia.paylater.moudle.address

import android.app.Application
import backend.Backend
import com.briretia.commonbiz.network.AddressReq
import com.briretia.commonbiz.network.CheckEmail
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.EmailValidateReq
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.VerifyEmailReq
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.moudle.email.data.EmailRepo
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import cookie.AppCookieJar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** A signed-in user saves a delivery address and binds an e-mail address proven with a code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressAndEmailTest {

    /** The login calls. */
    interface TestApi {
        /**
         * Retrofit resolves a relative path like this one against the base URL's path. The login
         * path below starts with a slash, so it resolves from the host root.
         */
        @POST("api/otp/send")
        suspend fun sendOtp(@Body request: SendOTPRequest): ApiResponse<Any>

        /**
         * The body is a plain map holding type and verificationParams, and the integrity header
         * gets the literal "token".
         */
        @POST("/api/login/v2")
        suspend fun loginV2(@Body request: Map<String, @JvmSuppressWildcards Any>, @Header("x-integrity-token") token: String): ApiResponse<Any>
    }

    private val backend = Backend()
    /**
     * The lateinit fields are set in setUp, so no test may read them before it runs.
     */
    private lateinit var apiFactory: ApiFactory
    private lateinit var test: TestApi
    private lateinit var api: CommonBizApi

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        // The jar is cleared before the login, so each test starts from a fresh session with only
        // this login's cookies.
        AppCookieJar.getInstance().clear()
        Utils.init(RuntimeEnvironment.getApplication())
        apiFactory = ApiFactory(RuntimeEnvironment.getApplication())
        test = apiFactory.getService(TestApi::class.java)
        api = apiFactory.getService(CommonBizApi::class.java)
        runBlocking {
            test.sendOtp(SendOTPRequest("6581230001", "SMS", null, null))
            // The code is whatever the backend issued for the send above, and the !! fails setUp
            // if none was issued.
            val params = mapOf("phoneNumber" to "6581230001", "verificationCode" to backend.lastIssuedOtp()!!)
            assertEquals("SUCCESS", test.loginV2(mapOf("type" to "SMS_OTP", "verificationParams" to params), "token").code)
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun addressIsSavedAndShown() = runBlocking {
        val address = AddressReq("Mei", "Tan", "81230001", "mei@example.com", "1 Orchard Road", "#02-01", "SG", "Singapore", "SG", "238823")
        // A copy whose only change is a blank addressLine1 must be refused before the full address
        // saves. The read-back then checks the line, the postal code and the family name "Tan".
        assertEquals("INVALID_PARAM", api.updateAddress(address.copy(addressLine1 = " ")).code)
        assertEquals("SUCCESS", api.updateAddress(address).code)
        // Takes the flow's first emission, and data!! fails if nothing was saved.
        val saved = UserRepo(apiFactory).getAddressFlow().first().data!!
        assertEquals("1 Orchard Road", saved.addressLine1)
        assertEquals("238823", saved.postalCode)
        assertEquals("Tan", saved.familyName)
    }

    @Test
    fun emailIsBoundOnceItsCodeIsEntered() = runBlocking {
        // "mei@" has no domain, so it is refused. Pre-validation only checks the address and binds
        // nothing.
        assertEquals("INVALID_PARAM", api.preValidateEmail(EmailValidateReq("mei@")).code)
        assertEquals("SUCCESS", api.preValidateEmail(EmailValidateReq("mei@example.com")).code)

        val asked = api.verifyUserEmail(VerifyEmailReq("mei@example.com", "EMAIL_BIND"))
        assertEquals("NEED_SECURITY_VERIFICATION", asked.code)
        // The first bind request answers NEED_SECURITY_VERIFICATION with a token in extra. Gson
        // turns extra into a JSON object so the token can be read, and both e-mail OTP calls then
        // use it.
        val token = Gson().toJsonTree(asked.extra).asJsonObject.get("token").asString
        val emailRepo = EmailRepo(apiFactory)
        assertEquals("SUCCESS", emailRepo.sendEmailOtp(token).first().code)
        assertEquals("OTP_INCORRECT", emailRepo.verifyOtp("x", token).first().code)
        // After the wrong code "x", the address is still not the current one.
        assertFalse(api.verifyCurrentEmail(CheckEmail("mei@example.com")).data!!.result)
        // The right code is the one the backend last e-mailed. Only after it does the same bind
        // request return SUCCESS.
        assertEquals("SUCCESS", emailRepo.verifyOtp(backend.lastIssuedEmailOtp()!!, token).first().code)

        assertEquals("SUCCESS", api.verifyUserEmail(VerifyEmailReq("mei@example.com", "EMAIL_BIND")).code)
        assertTrue(api.verifyCurrentEmail(CheckEmail("mei@example.com")).data!!.result)
        // The user info now holds the bound address with emailStatus VERIFIED.
        val personalInfo = UserRepo(apiFactory).fetchUserInfo().first().data!!.personalInfo!!
        assertEquals("mei@example.com", personalInfo.email)
        assertEquals("VERIFIED", personalInfo.emailStatus)
    }
}
