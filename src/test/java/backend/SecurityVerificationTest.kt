package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * The backend replacement's security checks as the challenge screens call them: a guarded call is
 * answered with a verification, a wrong answer is refused, the right ones let the call through once.
 */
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
}
