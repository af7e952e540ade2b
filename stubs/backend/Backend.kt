// Stands in for the app's backend: an HTTP server on this machine (okhttp3 mockwebserver) that keeps its state in memory and answers in the app's {"code","message","data","extra"} envelope.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Backend {
    private class User(val userId: String, val phone: String) {
        var hasPasscode = false
        var deviceInfo: Map<String, Any?>? = null
    }

    /** A signed-in session; a later login of the same user kicks it out (one session per user). */
    private class Session(val user: User) {
        var kickedOut = false
    }

    private class Answer(val code: String, val message: String = "", val data: Any? = null, val extra: Any? = null)

    private val gson = Gson()
    private val random = SecureRandom()
    private val server = MockWebServer()
    private val users = ConcurrentHashMap<String, User>()
    private val otps = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val deviceTokens = ConcurrentHashMap<String, Map<String, Any?>>()
    private val guardedPaths = ConcurrentHashMap.newKeySet<String>()
    @Volatile private var lastOtp: String? = null

    /** Starts on a free port of this machine and gives the base URL to point the app's hosts at. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    /** The SMS code issued last (to any phone number), as a user would read it from the message. */
    fun lastIssuedOtp(): String? = lastOtp

    /** Calls of this path (e.g. "/api/user/info") from now on ask for a security verification. */
    fun requireVerification(path: String, required: Boolean = true) {
        if (required) guardedPaths.add(path) else guardedPaths.remove(path)
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(404)
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }
        val json = if (body?.isJsonObject == true) body.asJsonObject else JsonObject()
        val token = request.getHeader("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter("=")
        val session = token?.let { sessions[it] }
        val route = "${request.method} $path"
        if (route !in PUBLIC && route in ROUTES) {
            if (session == null) return respond(Answer("UNAUTHORIZED", "Please log in"))
            if (session.kickedOut) {
                sessions.remove(token)
                return respond(Answer("KICKED_OUT", "Your account was logged in elsewhere"))
            }
            if (path in guardedPaths) return respond(challenge(session, path))
        }
        return when (route) {
            "GET /api/global-config" -> respond(Answer("SUCCESS", data = globalConfig()))
            "POST /api/login/default-type" -> respond(loginType(json))
            "GET /api/finance/contract/display" -> respond(Answer("SUCCESS", data = mapOf(
                "displayContracts" to if (request.requestUrl?.queryParameter("location") == "LOGIN") LOGIN_CONTRACTS else emptyList()
            )))
            "POST /api/otp/send" -> respond(sendOtp(json))
            "POST /api/login/v2" -> login(json)
            "GET /api/user/info" -> respond(Answer("SUCCESS", data = userInfo(session!!.user)))
            "GET /api/logout" -> {
                sessions.remove(token)
                respond(Answer("SUCCESS")).addHeader("Set-Cookie", "$SESSION_COOKIE=; Path=/; Max-Age=0")
            }
            "POST /api/device-token" -> {
                deviceTokens[json.str("deviceId") ?: "unknown"] =
                    gson.fromJson<Map<String, Any?>>(json, Map::class.java) + ("userId" to session?.user?.userId)
                respond(Answer("SUCCESS"))
            }
            "POST /api/data-collection/device-info" -> {
                session!!.user.deviceInfo = gson.fromJson<Map<String, Any?>>(json, Map::class.java)
                respond(Answer("SUCCESS"))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun respond(answer: Answer) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to answer.code, "message" to answer.message, "data" to answer.data, "extra" to answer.extra)))

    private fun globalConfig() = mapOf(
        "CURRENCY" to "SGD",
        "NUMBER_OF_INSTALLMENTS" to 3,
        "MIN_SPEND" to 0.0,
        "abTest" to emptyMap<String, String>(),
        "showMerchants" to true,
        "otpChannels" to OTP_CHANNELS,
        "displayConfig" to mapOf("bottomBarConfig" to mapOf("tabs" to listOf("HOME", "SHOP", "QR_SCAN", "BILLS", "ME").map { mapOf("type" to it) })),
        "timestamp" to System.currentTimeMillis()
    )

    private fun loginType(json: JsonObject): Answer {
        val phone = json.str("mobileNumber") ?: return Answer("INVALID_PARAM", "Mobile number is required")
        val user = users[phone]
        return Answer("SUCCESS", data = mapOf(
            "defaultType" to if (user?.hasPasscode == true) "SECURE_PASSCODE" else "SMS_OTP",
            "usePaymentPassword" to false,
            "otpChannels" to OTP_CHANNELS
        ))
    }

    private fun sendOtp(json: JsonObject): Answer {
        val phone = json.str("mobileNumber") ?: return Answer("INVALID_PARAM", "Mobile number is required")
        val code = String.format("%06d", random.nextInt(1_000_000))
        otps[phone] = code
        lastOtp = code
        return Answer("SUCCESS")
    }

    private fun login(json: JsonObject): MockResponse {
        val type = json.str("type") ?: json.str("verificationType")
        val params = json.getAsJsonObject("verificationParams") ?: JsonObject()
        val phone = params.str("phoneNumber") ?: params.str("mobileNumber") ?: json.str("mobileNumber")
            ?: return respond(Answer("INVALID_PARAM", "Mobile number is required"))
        when (type) {
            "SMS_OTP" -> if (params.str("verificationCode") == null || otps[phone] != params.str("verificationCode")) {
                return respond(Answer("INVALID_PARAM", "The code is incorrect or has expired"))
            }
            else -> return respond(Answer("INVALID_PARAM", "Unsupported login type"))
        }
        otps.remove(phone)
        val firstLogin = !users.containsKey(phone)
        val user = users.getOrPut(phone) { User(UUID.randomUUID().toString(), phone) }
        sessions.values.filter { it.user === user }.forEach { it.kickedOut = true }
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(user)
        return respond(Answer("SUCCESS", data = mapOf(
            "JWT" to token,
            "userId" to user.userId,
            "isFirstLogin" to firstLogin.toString(),
            "needSetPasscode" to !user.hasPasscode,
            "canEnableDeviceBio" to false
        ))).addHeader("Set-Cookie", "$SESSION_COOKIE=$token; Path=/; Max-Age=$SESSION_SECONDS; HttpOnly")
    }

    private fun userInfo(user: User) = mapOf(
        "userId" to user.userId,
        "completed" to false,
        "personalInfo" to mapOf("mobileNumber" to user.phone),
        "paymentPassword" to mapOf("displayEntry" to false),
        "securePasscode" to mapOf("exist" to user.hasPasscode, "usedForPayment" to null)
    )

    /** The challenge the app must pass before the call is answered. */
    private fun challenge(session: Session, path: String): Answer {
        val verification = mapOf(
            "referenceId" to UUID.randomUUID().toString(),
            "scenario" to path,
            "challenges" to listOf(mapOf("main" to "SMS_OTP", "alternatives" to emptyList<String>())),
            "token" to UUID.randomUUID().toString(),
            "passed" to false,
            "data" to mapOf("mobileNumber" to session.user.phone),
            "additionalData" to mapOf("otpChannels" to OTP_CHANNELS)
        )
        return Answer("NEED_SECURITY_VERIFICATION", "Please verify it is you", extra = verification)
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private companion object {
        const val SESSION_COOKIE = "JWT"
        const val SESSION_SECONDS = 30L * 24 * 3600
        val OTP_CHANNELS = listOf(mapOf("SMS" to "SMS"), mapOf("VOICE" to "Voice call"))
        /** The login form's contracts: the terms must be ticked, the marketing consent may be. */
        val LOGIN_CONTRACTS = listOf(
            contract(1, "I agree to the Terms of Service and Privacy Policy", forceCheckType = "YES_CLICKABLE"),
            contract(2, "I agree to receive news and offers", forceCheckType = "NO")
        )

        fun contract(id: Int, text: String, forceCheckType: String) = mapOf(
            "id" to id,
            "location" to "LOGIN",
            "description" to mapOf("text" to text),
            "consentMethod" to mapOf("consentType" to "CHECKBOX", "forceCheckType" to forceCheckType, "tickByDefault" to false),
            "downloadSupported" to false
        )

        val PUBLIC = setOf("GET /api/global-config", "GET /api/finance/contract/display", "POST /api/login/default-type", "POST /api/otp/send", "POST /api/login/v2", "POST /api/device-token")
        val ROUTES = PUBLIC + setOf("GET /api/user/info", "GET /api/logout", "POST /api/data-collection/device-info")
    }
}
