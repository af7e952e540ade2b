/*
 * Runs the app's password code end to end against an in-process Backend. Each test starts a fresh
 * backend, points the app's API host at it and clears cookies. It then builds the repositories and
 * PasswordViewModel over one ApiFactory and logs in by SMS to learn the user id. The view-model
 * tests drive create, verify, change and disable calls and compare the hashes the backend holds
 * with hash(). The biometrics test bypasses the app client and posts raw JSON with OkHttp,
 * carrying the session in cookie, which smsLogin sets.
 */
package backend

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.blankj.utilcode.util.EncryptUtils
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.CookieManager
import com.briretia.core.network.vo.Resource
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import com.briretia.commonbiz.network.BiometricsEnableRequest
import com.briretia.commonbiz.network.VerificationParams
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import service.IntegrityProvider
import service.IntegrityResult

/**
 * The login passcode and the payment password through the app's PasswordViewModel (which hashes
 * as PasswordViewModel.hashPassword: HMAC-SHA256 keyed with the HMAC-SHA256 of the passcode under
 * the user id) against the backend replacement, which keeps the hash per user; and the backend's
 * biometrics endpoints.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasscodeTest {
    private val backend = Backend()
    private val http = OkHttpClient()
    private val gson = Gson()
    private lateinit var base: String
    /**
     * Null until smsLogin runs; post sends a Cookie header only when it is set, so the view-model
     * tests never use it.
     */
    private var cookie: String? = null
    /**
     * Set in setUp by appSmsLogin; every view-model call and hash() take it as the salt.
     */
    private lateinit var userId: String
    private val phone = "6591234567"
    private lateinit var loginRepo: LoginRepo
    private lateinit var userRepo: UserRepo
    private lateinit var viewModel: PasswordViewModel

    /** The play-services integrity service can't answer here: logins go out with a fixed token. */
    private val integrity = object : IntegrityProvider {
        override val providerName = "test"
        override fun init(context: android.content.Context) {}
        // Answers at once with a fixed token, whatever the hash.
        override fun getToken(hash: String, result: (IntegrityResult) -> Unit) = result(IntegrityResult(token = "integrity"))
    }

    @Before
    fun setUp() {
        base = backend.start()
        // The app's API client now sends its calls to this test's backend.
        AppEnv.useHost(base)
        // The app's cookie store is a single shared instance, so cookies left by an earlier test
        // are dropped here.
        CookieManager.getInstance().clearCookies()
        val app = RuntimeEnvironment.getApplication()
        val apiFactory = ApiFactory(app)
        loginRepo = LoginRepo(apiFactory, integrity)
        userRepo = UserRepo(apiFactory)
        viewModel = PasswordViewModel(
            PasswordRepo(apiFactory), userRepo, loginRepo, AppsFlyerService(app), ChallengeRepo(apiFactory),
            GlobalConfigUtil(apiFactory), SavedStateHandle()
        )
        // Needs loginRepo and userRepo built above; a failed login fails setUp here through the
        // non-null assertions in appSmsLogin.
        userId = appSmsLogin()
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Blocks until the flow completes and keeps only its last Resource, skipping any earlier
     * emissions.
     */
    private fun <T> Flow<Resource<T>>.result(): Resource<T> = runBlocking { last() }

    /** Logs in with the SMS code through the app's client; the user info (whose id salts the hash) is fetched. */
    private fun appSmsLogin(): String = runBlocking {
        loginRepo.sendOtp(phone, "SMS", null).first()
        // The code is read from backend.lastIssuedOtp(), so the sendOtp call above must come
        // first.
        val request = LoginWith2FARequest("SMS_OTP", VerificationParams(phoneNumber = phone, verificationCode = backend.lastIssuedOtp()), null, null, null, null, null)
        loginRepo.loginWith2FA(request).first()
        userRepo.fetchUserInfo().first()
        userRepo.getUserInfo()!!.userId!!
    }

    private fun passcodeLogin(passcode: String) = viewModel.loginWith2FA(phone, passcode, false, false, userId).result()

    /**
     * Computed the same way the view model hashes, so equality with the backend's stored value
     * shows the digits were hashed with this user's id.
     */
    private fun hash(passcode: String) = EncryptUtils.encryptHmacSHA256ToString(passcode, EncryptUtils.encryptHmacSHA256ToString(passcode, userId))

    /**
     * Logs in over raw HTTP and replaces cookie with the JWT from the answer, so later post calls
     * carry this session. The answer is returned so callers can read its flags.
     */
    private fun smsLogin(): JsonObject {
        post("/api/otp/send", mapOf("mobileNumber" to phone))
        val login = post("/api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to VerificationParams(phoneNumber = phone, verificationCode = backend.lastIssuedOtp())))
        cookie = "JWT=" + login.getAsJsonObject("data").get("JWT").asString
        return login
    }

    private fun post(path: String, body: Any?): JsonObject {
        val request = Request.Builder().url(base + path.removePrefix("/"))
            .post((if (body == null) "" else gson.toJson(body)).toRequestBody("application/json".toMediaType()))
        cookie?.let { request.header("Cookie", it) }
        // The answer body is read whole and parsed as one JSON object; a missing body throws.
        return http.newCall(request.build()).execute().use { gson.fromJson(it.body!!.string(), JsonObject::class.java) }
    }

    private fun code(answer: JsonObject) = answer.get("code").asString

    @Test
    fun createdPasscodeIsStoredAndLogsIn() {
        assertEquals("SUCCESS", viewModel.createSecurePasscode("123456", userId).result().code)
        assertEquals(hash("123456"), backend.passcodeHashOf(phone))
        assertEquals("SECURE_PASSCODE", runBlocking { loginRepo.getLoginType(phone, null).first() }.data?.defaultType)
        // The cookies the SMS login left are cleared first, so the passcode login starts as a new
        // sign-in.
        CookieManager.getInstance().clearCookies()
        val login = passcodeLogin("123456")
        assertEquals("SUCCESS", login.code)
        assertEquals(userId, login.data?.userId)
        // A passcode now exists, so the answer no longer asks for one.
        assertFalse(login.data!!.needSetPasscode)
    }

    @Test
    fun wrongPasscodeIsRefused() {
        viewModel.createSecurePasscode("123456", userId).result()
        CookieManager.getInstance().clearCookies()
        assertEquals("INCORRECT_PAYMENT_PASSWORD", passcodeLogin("654321").code)
    }

    @Test
    fun changingThePasscodeChecksTheOldOne() {
        viewModel.createSecurePasscode("123456", userId).result()
        val step2 = viewModel.changeSecurePasscode("111111", userId).result()
        // Changing the passcode first demands a security verification, whose token comes back in
        // extra.
        assertEquals("NEED_SECURITY_VERIFICATION", step2.code)
        // extra is untyped, so it is turned into a JSON tree to read the token.
        val token = gson.toJsonTree(step2.extra).asJsonObject.get("token").asString
        assertEquals("INCORRECT_PAYMENT_PASSWORD", viewModel.securePasswordVerify("000000", token, userId).result().code)
        assertEquals("SUCCESS", viewModel.securePasswordVerify("123456", token, userId).result().code)
        // The same change now passes because the verification above succeeded.
        assertEquals("SUCCESS", viewModel.changeSecurePasscode("111111", userId).result().code)
        assertEquals(hash("111111"), backend.passcodeHashOf(phone))
    }

    @Test
    fun paymentPasswordIsCreatedChangedAndDisabled() {
        assertEquals("SUCCESS", viewModel.createPaymentPassword("123456", userId).result().code)
        assertEquals("INCORRECT_PAYMENT_PASSWORD", viewModel.checkOldPasswordIsCorrect("999999", userId).result().code)
        // Only a correct old password yields the stage token that changePassword needs.
        val stageToken = viewModel.checkOldPasswordIsCorrect("123456", userId).result().data!!.stageToken!!
        assertEquals("SUCCESS", viewModel.changePassword("333333", stageToken, userId).result().code)
        assertEquals(hash("333333"), backend.paymentPasswordHashOf(phone))
        assertEquals("SUCCESS", viewModel.passwordVerify("333333", "t", userId).result().code)
        // The password from before the change no longer counts.
        assertEquals("INCORRECT_PAYMENT_PASSWORD", viewModel.disablePassword("123456", userId).result().code)
        assertEquals("SUCCESS", viewModel.disablePassword("333333", userId).result().code)
        // Disabling removes the stored hash entirely.
        assertNull(backend.paymentPasswordHashOf(phone))
    }

    @Test
    fun biometricsAreEnabledInTwoSteps() {
        smsLogin()
        val step2 = BiometricsEnableRequest("signature", 1L, "public-key")
        // Step 2 without step 1 is refused, so the backend enforces the order.
        assertEquals("IMPROPER_OPERATION", code(post("/api/device-biometrics/enable/step2", step2)))
        assertEquals("SUCCESS", code(post("/api/device-biometrics/enable/step1", null)))
        assertEquals("SUCCESS", code(post("/api/device-biometrics/enable/step2", step2)))
        assertTrue(backend.biometricsEnabled(phone))
        // A fresh login with biometrics on reports that they can't be enabled again; after
        // disabling, the flag is true again.
        assertFalse(smsLogin().getAsJsonObject("data").get("canEnableDeviceBio").asBoolean)
        assertEquals("SUCCESS", code(post("/api/device-biometrics/disable", null)))
        assertFalse(backend.biometricsEnabled(phone))
        assertTrue(smsLogin().getAsJsonObject("data").get("canEnableDeviceBio").asBoolean)
    }
}
