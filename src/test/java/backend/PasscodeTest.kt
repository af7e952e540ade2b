package backend

import com.blankj.utilcode.util.EncryptUtils
import com.briretia.commonbiz.network.BiometricsEnableRequest
import com.briretia.commonbiz.network.CreatePaymentPasswordReq
import com.briretia.commonbiz.network.CreateSecurePasswordReq
import com.briretia.commonbiz.network.ForgetSecurePasscodeReq
import com.briretia.commonbiz.network.SecurePasscodeVerifyReq
import com.briretia.commonbiz.network.SendSecurePasscodeForgetStep1Request
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.commonbiz.network.VerifyPasswordReq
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

/**
 * The backend replacement's passcode, payment password and biometrics endpoints, called with the
 * app's request classes and its hashing (PasswordViewModel.hashPassword: HMAC-SHA256 keyed with the
 * HMAC-SHA256 of the passcode under the user id).
 */
class PasscodeTest {
    private val backend = Backend()
    private val http = OkHttpClient()
    private val gson = Gson()
    private lateinit var base: String
    private var cookie: String? = null
    private lateinit var userId: String
    private val phone = "6591234567"

    @Before
    fun setUp() {
        base = backend.start()
        userId = smsLogin().getAsJsonObject("data").get("userId").asString
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun smsLogin(): JsonObject {
        post("/api/otp/send", mapOf("mobileNumber" to phone))
        val login = post("/api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to VerificationParams(phoneNumber = phone, verificationCode = backend.lastIssuedOtp())))
        cookie = "JWT=" + login.getAsJsonObject("data").get("JWT").asString
        return login
    }

    private fun passcodeLogin(hash: String) =
        post("/api/login/v2", mapOf("type" to "SECURE_PASSCODE", "verificationParams" to VerificationParams(mobileNumber = phone, passcode = hash)))

    private fun hash(passcode: String) = EncryptUtils.encryptHmacSHA256ToString(passcode, EncryptUtils.encryptHmacSHA256ToString(passcode, userId))

    private fun post(path: String, body: Any?): JsonObject {
        val request = Request.Builder().url(base + path.removePrefix("/"))
            .post((if (body == null) "" else gson.toJson(body)).toRequestBody("application/json".toMediaType()))
        cookie?.let { request.header("Cookie", it) }
        return http.newCall(request.build()).execute().use { gson.fromJson(it.body!!.string(), JsonObject::class.java) }
    }

    private fun code(answer: JsonObject) = answer.get("code").asString

    @Test
    fun createdPasscodeIsStoredAndLogsIn() {
        assertEquals("SUCCESS", code(post("/api/secure-passcode", CreateSecurePasswordReq(hash("123456")))))
        assertEquals(hash("123456"), backend.passcodeHashOf(phone))
        val type = post("/api/login/default-type", mapOf("mobileNumber" to phone))
        assertEquals("SECURE_PASSCODE", type.getAsJsonObject("data").get("defaultType").asString)
        cookie = null
        val login = passcodeLogin(hash("123456"))
        assertEquals("SUCCESS", code(login))
        assertEquals(userId, login.getAsJsonObject("data").get("userId").asString)
        assertFalse(login.getAsJsonObject("data").get("needSetPasscode").asBoolean)
    }

    @Test
    fun wrongPasscodeIsRefused() {
        post("/api/secure-passcode", CreateSecurePasswordReq(hash("123456")))
        cookie = null
        assertEquals("INCORRECT_PAYMENT_PASSWORD", code(passcodeLogin(hash("654321"))))
        assertEquals("INCORRECT_PAYMENT_PASSWORD", code(passcodeLogin(hash("123456").lowercase() + "0")))
    }

    @Test
    fun changingThePasscodeChecksTheOldOne() {
        post("/api/secure-passcode", CreateSecurePasswordReq(hash("123456")))
        val step1 = post("/api/secure-passcode/change/step1", null)
        assertEquals("NEED_SECURITY_VERIFICATION", code(step1))
        val token = step1.getAsJsonObject("extra").get("token").asString
        assertEquals("NEED_SECURITY_VERIFICATION", code(post("/api/secure-passcode/change/step2", CreateSecurePasswordReq(hash("111111")))))
        val verification = "/api/security-verification/secure-passcode/verification"
        assertEquals("INCORRECT_PAYMENT_PASSWORD", code(post(verification, SecurePasscodeVerifyReq(token, hash("000000")))))
        assertEquals("SUCCESS", code(post(verification, SecurePasscodeVerifyReq(token, hash("123456")))))
        assertEquals("SUCCESS", code(post("/api/secure-passcode/change/step2", CreateSecurePasswordReq(hash("111111")))))
        assertEquals(hash("111111"), backend.passcodeHashOf(phone))
    }

    @Test
    fun forgottenPasscodeIsResetWithTheStageToken() {
        post("/api/secure-passcode", CreateSecurePasswordReq(hash("123456")))
        cookie = null
        val step1 = post("/api/public/secure-passcode/forget/step1/v2", SendSecurePasscodeForgetStep1Request(phone, null))
        val stageToken = step1.getAsJsonObject("data").get("stageToken").asString
        val reset = ForgetSecurePasscodeReq(stageToken, phone, null, hash("222222"))
        assertEquals("SUCCESS", code(post("/api/public/secure-passcode/forget/v2", reset)))
        assertEquals("TOKEN_EXPIRED", code(post("/api/public/secure-passcode/forget/v2", reset)))
        assertEquals("SUCCESS", code(passcodeLogin(hash("222222"))))
    }

    @Test
    fun paymentPasswordIsCreatedChangedAndDisabled() {
        assertEquals("SUCCESS", code(post("/api/payment-password", CreatePaymentPasswordReq(hash("123456")))))
        assertEquals("INCORRECT_PAYMENT_PASSWORD", code(post("/api/payment-password/change/step1", CreatePaymentPasswordReq(hash("999999")))))
        val step1 = post("/api/payment-password/change/step1", CreatePaymentPasswordReq(hash("123456")))
        val stageToken = step1.getAsJsonObject("data").get("stageToken").asString
        assertEquals("SUCCESS", code(post("/api/payment-password/change/step2", CreatePaymentPasswordReq(hash("333333"), stageToken))))
        assertEquals(hash("333333"), backend.paymentPasswordHashOf(phone))
        assertEquals("SUCCESS", code(post("/api/payment-password/verification", VerifyPasswordReq("t", hash("333333")))))
        assertEquals("INCORRECT_PAYMENT_PASSWORD", code(post("/api/payment-password/disable", CreatePaymentPasswordReq(hash("123456")))))
        assertEquals("SUCCESS", code(post("/api/payment-password/disable", CreatePaymentPasswordReq(hash("333333")))))
        assertNull(backend.paymentPasswordHashOf(phone))
    }

    @Test
    fun biometricsAreEnabledInTwoSteps() {
        val step2 = BiometricsEnableRequest("signature", 1L, "public-key")
        assertEquals("IMPROPER_OPERATION", code(post("/api/device-biometrics/enable/step2", step2)))
        assertEquals("SUCCESS", code(post("/api/device-biometrics/enable/step1", null)))
        assertEquals("SUCCESS", code(post("/api/device-biometrics/enable/step2", step2)))
        assertTrue(backend.biometricsEnabled(phone))
        assertFalse(smsLogin().getAsJsonObject("data").get("canEnableDeviceBio").asBoolean)
        assertEquals("SUCCESS", code(post("/api/device-biometrics/disable", null)))
        assertFalse(backend.biometricsEnabled(phone))
        assertTrue(smsLogin().getAsJsonObject("data").get("canEnableDeviceBio").asBoolean)
    }
}
