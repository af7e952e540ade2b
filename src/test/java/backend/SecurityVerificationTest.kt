package backend

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.biometrics.challenge.ChallengeLivenessActivity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.Status
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.ignoreLoading
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.challenge.ChallengeEmailOTPActivity
import com.briretia.paylater.challenge.ChallengeIdentityActivity
import com.briretia.paylater.challenge.ChallengeOTPActivity
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.challenge.IdentityViewModel
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.challenge.OTPViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import cookie.AppCookieJar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The backend replacement's security checks as the challenge screens call them: a guarded call is
 * answered with a verification, a wrong answer is refused, the right ones let the call through once.
 * The screen tests run the app's own path: a guarded call through the API client, IVSManager
 * opening the check's screen, the user typing into it.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityVerificationTest {
    private val backend = Backend()
    private val http = OkHttpClient()
    private val gson = Gson()
    private lateinit var base: String
    private lateinit var cookie: String
    private val phone = "6591234567"
    private val guarded = "/api/data-collection/device-info"

    @Before
    fun setUp() {
        base = backend.start()
        post("/api/otp/send", mapOf("mobileNumber" to phone))
        val login = post("/api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to mapOf("phoneNumber" to phone, "verificationCode" to backend.lastIssuedOtp())))
        cookie = "JWT=" + login.getAsJsonObject("data").get("JWT").asString
        // The app's client carries the same session.
        AppEnv.useHost(base)
        val url = base.toHttpUrl()
        AppCookieJar.getInstance().clear()
        AppCookieJar.getInstance().saveFromResponse(url, listOf(Cookie.parse(url, "$cookie; Path=/")!!))
        registerRoutes()
    }

    /** The route indexes ARouter's processor made, registered as the app does at start (PaylaterApp). */
    private fun registerRoutes() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        listOf("arouterapi", "app").flatMap { module -> listOf("Root", "Providers", "Interceptors").map { "com.alibaba.android.arouter.routes.ARouter" + "$$" + it + "$$" + module } }
            .filter { runCatching { Class.forName(it) }.isSuccess }
            .forEach { register.invoke(null, it) }
        ARouter.init(RuntimeEnvironment.getApplication())
        // The router keeps the application of its first init; each test has an application of its own.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until [value] gives something (the network answers on other threads). */
    private fun <T> awaitMain(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }

    /** The user's info, fetched through the app's API client: the call the backend guards here. */
    private fun fetchUserInfo(): Resource<*> = runBlocking {
        UserRepo(ApiFactory(RuntimeEnvironment.getApplication())).fetchUserInfo().asResource().ignoreLoading().first()
    }

    /** Asks for the guarded call, which is answered with a verification that IVSManager starts. */
    private fun startVerification(checks: List<String>, results: MutableList<SecurityVerification>) {
        backend.requireVerification("/api/user/info", checks = checks)
        val answer = fetchUserInfo()
        assertEquals("NEED_SECURITY_VERIFICATION", answer.code)
        IVSManager.startChallenge(gson.toJson(answer.extra), null, object : IVSManager.VerificationListener {
            override fun onError(e: Exception) = throw e
            override fun onVerificationResult(securityVerification: SecurityVerification) {
                results += securityVerification
            }
        })
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun post(path: String, body: Any): JsonObject {
        val request = Request.Builder().url(base + path.removePrefix("/"))
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
        if (this::cookie.isInitialized) request.header("Cookie", cookie)
        return http.newCall(request.build()).execute().use { gson.fromJson(it.body!!.string(), JsonObject::class.java) }
    }

    private fun code(answer: JsonObject) = answer.get("code").asString

    /** Calls the guarded path and gives the token of the verification it asks for. */
    private fun challengeToken(checks: List<String>): String {
        backend.requireVerification(guarded, checks = checks)
        val answer = post(guarded, mapOf("model" to "test"))
        assertEquals("NEED_SECURITY_VERIFICATION", code(answer))
        val extra = answer.getAsJsonObject("extra")
        assertEquals(checks, extra.getAsJsonArray("challenges").map { it.asJsonObject.get("main").asString })
        return extra.get("token").asString
    }

    @Test
    fun smsCodeChallengeLetsTheCallThroughOnce() {
        val token = challengeToken(listOf("OTP"))
        assertEquals("SUCCESS", code(post("/api/security-verification/otp", mapOf("type" to "SMS", "token" to token))))
        val wrong = post("/api/security-verification/otp/verification", mapOf("token" to token, "otp" to "000000x"))
        assertEquals("OTP_INCORRECT", code(wrong))
        assertEquals("NEED_SECURITY_VERIFICATION", code(post(guarded, mapOf("model" to "test"))))
        val right = post("/api/security-verification/otp/verification", mapOf("token" to token, "otp" to backend.lastIssuedOtp()))
        assertEquals("SUCCESS", code(right))
        assertEquals(token, right.getAsJsonObject("data").get("token").asString)
        assertEquals("SUCCESS", code(post(guarded, mapOf("model" to "test"))))
        assertEquals("NEED_SECURITY_VERIFICATION", code(post(guarded, mapOf("model" to "test"))))
    }

    @Test
    fun emailCodeIdentityAndPasscodeChecksPassInTurn() {
        backend.recordUser(phone, email = "user@example.com", icNumber = "S1234567D", dateOfBirth = "1990-01-31", passcodeHash = "hash-of-passcode")
        val token = challengeToken(listOf("EMAIL_OTP", "IVS_IC_DOB", "SECURE_PASSCODE"))
        assertEquals("SUCCESS", code(post("/api/security-verification/email-otp", mapOf("token" to token))))
        assertEquals("OTP_INCORRECT", code(post("/api/security-verification/email-otp/verification", mapOf("token" to token, "otp" to "x"))))
        assertEquals("SUCCESS", code(post("/api/security-verification/email-otp/verification", mapOf("token" to token, "otp" to backend.lastIssuedEmailOtp()))))
        val icDob = "/api/security-verification/ic-number-dob/verification"
        assertEquals("IDENTITY_INCORRECT", code(post(icDob, mapOf("token" to token, "icNumber" to "", "dateOfBirth" to "1990-01-31"))))
        assertEquals("IDENTITY_INCORRECT", code(post(icDob, mapOf("token" to token, "icNumber" to "S1234567D", "dateOfBirth" to "1990-02-01"))))
        assertEquals("SUCCESS", code(post(icDob, mapOf("token" to token, "icNumber" to "S1234567D", "dateOfBirth" to "1990-01-31"))))
        val passcode = "/api/security-verification/secure-passcode/verification"
        assertEquals("INCORRECT_PAYMENT_PASSWORD", code(post(passcode, mapOf("token" to token, "passcode" to "other"))))
        assertEquals("SUCCESS", code(post(passcode, mapOf("token" to token, "passcode" to "hash-of-passcode"))))
        assertEquals("SUCCESS", code(post(guarded, mapOf("model" to "test"))))
    }

    @Test
    fun faceRecognitionIsRefused() {
        val token = challengeToken(listOf("FACE_RECOGNITION"))
        assertEquals("FACE_RECOGNITION_UNAVAILABLE", code(post("/api/security-verification/face-recognition/license", mapOf("token" to token))))
        assertEquals("FACE_RECOGNITION_INCORRECT", code(post("/api/security-verification/face-recognition/verification", mapOf("token" to token, "livenessId" to "any"))))
        assertEquals("NEED_SECURITY_VERIFICATION", code(post(guarded, mapOf("model" to "test"))))
    }

    @Test
    fun smsCodeScreenRefusesAWrongCodeAndLetsTheGuardedCallThroughOnTheRightOne() {
        val results = mutableListOf<SecurityVerification>()
        startVerification(listOf("OTP"), results)
        // The router opens the screen from its interceptor thread, through the main looper.
        val intent = awaitMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(ChallengeOTPActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ChallengeOTPActivity::class.java, intent).setup().get()
        // The screen sends the code as it opens.
        awaitMain { ViewModelProvider(screen)[OTPViewModel::class.java].sendResult.value }
        val code = backend.lastIssuedOtp()!!

        screen.dataBinding.pinEt.setText(if (code == "0000") "1111" else "0000")
        assertEquals("The code is incorrect or has expired", awaitMain { ShadowToast.getTextOfLatestToast() })
        assertFalse(screen.isFinishing)
        assertTrue(results.isEmpty())

        screen.dataBinding.pinEt.setText(code)
        assertEquals(true, awaitMain { results.singleOrNull() }.passed)
        assertTrue(screen.isFinishing)
        assertEquals(Status.SUCCESS, fetchUserInfo().status)
        assertEquals("NEED_SECURITY_VERIFICATION", fetchUserInfo().code)
    }

    @Test
    fun faceCheckScreenShowsTheLicenceRefusal() {
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<SecurityVerification>()
        startVerification(listOf("FACE_RECOGNITION"), results)
        val intent = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(ChallengeLivenessActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ChallengeLivenessActivity::class.java, intent).setup().get()

        // The start button lets a click through half a second after the last one: the clock moves on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.dataBinding.includeLivenessGuide.tvStart.performClick()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        screen.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        // The backend's licence server refuses: the screen shows its message and stays on the guide.
        assertEquals("Face verification is not available", awaitMain { ShadowToast.getTextOfLatestToast() })
        assertFalse(screen.isFinishing)
        assertTrue(results.isEmpty())
        assertEquals(View.VISIBLE, screen.dataBinding.includeLivenessGuide.root.visibility)
    }

    @Test
    fun identityCheckRefusesAnEmptyIdNumber() {
        backend.recordUser(phone, icNumber = "S1234567D", dateOfBirth = "1990-01-31")
        val token = challengeToken(listOf("IVS_IC_DOB"))
        val apiFactory = ApiFactory(RuntimeEnvironment.getApplication())
        val model = IdentityViewModel(ChallengeRepo(apiFactory), UserRepo(apiFactory))
        model.verify("IVS_IC_DOB", "", "1990-01-31", token)
        val error = awaitMain { model.viewState.value?.error }.peekContent()
        assertEquals("IDENTITY_INCORRECT", error.second)
        assertTrue(model.viewState.value!!.showError)
        assertNull(model.viewState.value!!.response)
    }
    @Test
    fun emailCodeScreenRefusesAWrongCodeAndPassesTheRightOne() {
        backend.recordUser(phone, email = "user@example.com")
        val results = mutableListOf<SecurityVerification>()
        startVerification(listOf("EMAIL_OTP"), results)
        val intent = awaitMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(ChallengeEmailOTPActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ChallengeEmailOTPActivity::class.java, intent).setup().get()
        // The screen sends the code as it opens (its loading step waits half a second); the code is
        // entered once the screen holds the token its send answered.
        awaitMainAdvancing { screen.emailOptModel.token }
        val code = backend.lastIssuedEmailOtp()!!
        assertEquals("user@example.com", screen.dataBinding.tvEmailVerifyEmail.text.toString())

        screen.dataBinding.peeEmailVerifyCode.setText(if (code == "000000") "111111" else "000000")
        assertEquals("The code is incorrect or has expired", awaitMainAdvancing { ShadowToast.getTextOfLatestToast() })
        assertFalse(screen.isFinishing)
        assertTrue(results.isEmpty())

        screen.dataBinding.peeEmailVerifyCode.setText(code)
        assertEquals(true, awaitMainAdvancing { results.singleOrNull() }.passed)
        assertTrue(screen.isFinishing)
        assertEquals(Status.SUCCESS, fetchUserInfo().status)
    }

    @Test
    fun identityScreenRefusesAnEmptyIdNumberAndPassesTheRightDetails() {
        backend.recordUser(phone, icNumber = "S1234567D", dateOfBirth = "31/01/1990")
        val results = mutableListOf<SecurityVerification>()
        startVerification(listOf("IVS_IC_DOB"), results)
        val intent = awaitMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(ChallengeIdentityActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ChallengeIdentityActivity::class.java, intent).setup().get()
        val binding = screen.dataBinding

        binding.identityDob.editTextView.setText("31/01/1990")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.btnVerify.performClick()
        assertEquals("The details do not match our records", awaitMainAdvancing { ShadowToast.getTextOfLatestToast() })
        assertFalse(screen.isFinishing)
        assertTrue(results.isEmpty())

        binding.identityNumber.editTextView.setText("s1234567d")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.btnVerify.performClick()
        assertEquals(true, awaitMainAdvancing { results.singleOrNull() }.passed)
        assertTrue(screen.isFinishing)
        assertEquals(Status.SUCCESS, fetchUserInfo().status)
    }

    /** As [awaitMain], and lets the main looper's clock run on, for the screens that wait on it. */
    private fun <T> awaitMainAdvancing(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }
}
