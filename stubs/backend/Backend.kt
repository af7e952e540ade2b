// Stands in for the app's backend: an HTTP server on this machine (okhttp3 mockwebserver) that keeps its state in memory and answers in the app's {"code","message","data","extra"} envelope.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class Backend {
    private class User(val userId: String, val phone: String) {
        var hasPasscode = false
        var deviceInfo: Map<String, Any?>? = null
        var email: String? = null
        var fullName: String? = null
        var icNumber: String? = null
        var dateOfBirth: String? = null
        var passcodeHash: String? = null
        var paymentPasswordHash: String? = null
        var biometricsPublicKey: String? = null
        /** Set once the e-mail address on record has been proven with a code sent to it. */
        var emailVerified = false
        /** The delivery address the user saved (AddressReq's fields), null until one is. */
        var address: Map<String, Any?>? = null
        /** The user's KYC applications: "CARD:<applyId>" or "CASH:<entryPoint>" to its credit-application id. */
        val kycApplications = ConcurrentHashMap<String, String>()
        /** The KYC modules this user has submitted; a flow lists only the others. */
        val kycModulesDone: MutableSet<String> = ConcurrentHashMap.newKeySet()
        /** The payment code issued on this user's socket last: each connection issues a new one. */
        @Volatile var paymentCode: String? = null
        /** The payment code socket open for this user, if any. */
        @Volatile var paymentCodeSocket: WebSocket? = null
    }

    /** A signed-in session; a later login of the same user kicks it out (one session per user). */
    private class Session(val user: User) {
        var kickedOut = false
        /** Guarded paths whose verification this session passed: each lets one call through. */
        val cleared: MutableSet<String> = ConcurrentHashMap.newKeySet()
        /** Set by the first step of enabling device biometrics, taken by the second. */
        var biometricsStarted = false
        /** The e-mail address the session asked to bind; its code check clears the binding call. */
        var emailToBind: String? = null
    }

    /** A security verification asked of a session: its checks pass in order, then the path is cleared. */
    private class Pending(val session: Session, val path: String, val checks: List<String>, val email: String?) {
        var passed = 0
        var emailCode: String? = null
    }


    /** One version of an offline web package: its zip and the zip's MD5. */
    private class OfflinePackage(val version: String, val zip: ByteArray) {
        val hash: String = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
    }

    private class Answer(val code: String, val message: String = "", val data: Any? = null, val extra: Any? = null)

    private val gson = Gson()
    private val merchants = BackendMerchants()
    private val payments = BackendPayments()
    private val random = SecureRandom()
    private val server = MockWebServer()
    private val users = ConcurrentHashMap<String, User>()
    private val otps = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val deviceTokens = ConcurrentHashMap<String, Map<String, Any?>>()
    private val guardedPaths = ConcurrentHashMap<String, List<String>>()
    private val pendings = ConcurrentHashMap<String, Pending>()
    private val links = ConcurrentHashMap<String, String>()
    /** Stage tokens handed out by a passcode step, to the user whose next step they let through. */
    private val stageTokens = ConcurrentHashMap<String, User>()
    /** Stage tokens of resetting a forgotten passcode, to the user and the step they let through (FORGET_*). */
    private val forgetStages = ConcurrentHashMap<String, Pair<User, String>>()
    private val appEvents = CopyOnWriteArrayList<Map<String, Any?>>()
    private val enumTypesAsked = CopyOnWriteArrayList<String>()
    @Volatile private var lastOtp: String? = null
    @Volatile private var lastEmailOtp: String? = null
    /** The versions of each offline web package, oldest first; the last is the one listed as latest. */
    private val offlinePackages = ConcurrentHashMap<String, MutableList<OfflinePackage>>()
    /** The ID-card photos users uploaded, and the fields read from them. */
    private val kycImages = KycImages { server.url(it).toString() }

    /** The global config's showMerchants: without merchants the main screen's home is the one that leads to scanning. */
    @Volatile var showMerchants = true

    /** The global config's broadcasts, the pop-ups among them shown over the main screen. */
    @Volatile var broadcasts = emptyList<Map<String, Any?>>()

    /** Starts on a free port of this machine and gives the base URL to point the app's hosts at. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        publishOfflinePackage("h5", zipOf(mapOf("index.html" to OFFLINE_INDEX_HTML)))
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    /** The app events posted so far (eventType, deviceType, extra, and the poster's userId, null before login). */
    fun appEvents(): List<Map<String, Any?>> = appEvents.toList()

    /** The credit-application enum types asked for so far, in the order asked. */
    fun enumTypesAsked(): List<String> = enumTypesAsked.toList()

    /** The SMS code issued last (to any phone number), as a user would read it from the message. */
    fun lastIssuedOtp(): String? = lastOtp

    /** The payment code issued to this user last, as a merchant would read it off the screen. */
    fun paymentCodeOf(mobileNumber: String): String? = users[mobileNumber]?.paymentCode

    /** This user's payment methods (PaymentAsset's fields and isDefault), the default one first. */
    fun paymentMethodsOf(mobileNumber: String): List<Map<String, Any?>> = users[mobileNumber]?.let { payments.methodsOf(it.userId) }.orEmpty()

    /** Ends this user's payment code session: the socket says so and closes. */
    fun expirePaymentCode(mobileNumber: String) {
        val user = users[mobileNumber] ?: return
        user.paymentCode = null
        user.paymentCodeSocket?.run {
            send(gson.toJson(mapOf("code" to "WEBSOCKET_SESSION_EXPIRED")))
            close(1000, null)
        }
    }

    /** The e-mail code issued last, as a user would read it from the mail. */
    fun lastIssuedEmailOtp(): String? = lastEmailOtp

    /**
     * Calls of this path (e.g. "/api/user/info") from now on ask for a security verification made
     * of these checks in turn ("OTP", "EMAIL_OTP", "IC_NUMBER", "IVS_DOB", "IVS_IC_DOB",
     * "SECURE_PASSCODE", "FACE_RECOGNITION").
     */
    fun requireVerification(path: String, required: Boolean = true, checks: List<String> = listOf("OTP")) {
        if (required) guardedPaths[path] = checks else guardedPaths.remove(path)
    }

    /** Puts on a user's record what KYC and passcode setup would: what the identity and passcode checks compare with. */
    fun recordUser(mobileNumber: String, email: String? = null, icNumber: String? = null, dateOfBirth: String? = null, passcodeHash: String? = null, fullName: String? = null) {
        val user = users[mobileNumber] ?: error("No user with mobile number $mobileNumber")
        email?.let { user.email = it }
        fullName?.let { user.fullName = it }
        icNumber?.let { user.icNumber = it }
        dateOfBirth?.let { user.dateOfBirth = it }
        passcodeHash?.let { user.passcodeHash = it; user.hasPasscode = true }
    }

    /** The device details this user's app uploaded last (its eventType names the scene: login, register, ...). */
    fun deviceInfoOf(mobileNumber: String): Map<String, Any?>? = users[mobileNumber]?.deviceInfo

    /** The passcode hash on this user's record (as the app sent it), or null while none is set. */
    fun passcodeHashOf(mobileNumber: String): String? = users[mobileNumber]?.passcodeHash

    /** The payment password hash on this user's record, or null while none is set or after it is disabled. */
    fun paymentPasswordHashOf(mobileNumber: String): String? = users[mobileNumber]?.paymentPasswordHash

    /** Whether device biometrics are enabled for this user (the public key of the last enable step is kept). */
    fun biometricsEnabled(mobileNumber: String): Boolean = users[mobileNumber]?.biometricsPublicKey != null

    /**
     * Gives the link service a QR or short link (its path, e.g. "/s/abc" or "/qr/123") and the link
     * it leads to: a GET of that path is redirected there.
     */
    fun registerLink(path: String, target: String) {
        links[path] = target
    }

    /**
     * Makes this zip the latest version of an offline web package (a new version number each
     * time) and gives that version.
     */
    fun publishOfflinePackage(name: String, zip: ByteArray): String {
        val versions = offlinePackages.getOrPut(name) { Collections.synchronizedList(mutableListOf()) }
        val version = "1.0.${versions.size}"
        versions.add(OfflinePackage(version, zip))
        return version
    }

    /** A zip of these files (name to text), as a package is built from its pages. */
    fun zipOf(files: Map<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            files.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(404)
        links[path]?.let { if (request.method == "GET") return MockResponse().setResponseCode(302).setHeader("Location", it) }
        val raw = request.body.readByteArray()
        val multipart = request.getHeader("Content-Type")?.startsWith("multipart/") == true
        val body = String(raw, Charsets.UTF_8).takeIf { !multipart && it.isNotBlank() }?.let { JsonParser.parseString(it) }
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
            val checks = guardedPaths[path]
            if (checks != null && !session.cleared.remove(path)) return respond(challenge(session, path, checks))
        }
        merchants.handle(route, request.requestUrl, session?.takeUnless { it.kickedOut }?.user?.userId, json)?.let { return it }
        payments.handle(route, request.requestUrl, session?.takeUnless { it.kickedOut }?.user?.userId, json)?.let { return it }
        return when (route) {
            "GET /api/global-config" -> respond(Answer("SUCCESS", data = globalConfig()))
            "POST /api/login/default-type" -> respond(loginType(json))
            "GET /api/finance/contract/display" -> respond(Answer("SUCCESS", data = mapOf(
                "displayContracts" to if (request.requestUrl?.queryParameter("location") == "LOGIN") LOGIN_CONTRACTS else emptyList()
            )))
            "POST /api/otp/send" -> respond(sendOtp(json))
            "POST /api/login/v2" -> login(json)
            "GET /api/user/info" -> respond(Answer("SUCCESS", data = userInfo(session!!.user)))
            // The KYC liveness licence comes from a licence server, which refuses here as the face check's does.
            "GET /api/kyc-partners/liveness-detection/licence" -> respond(Answer("LIVENESS_LICENSE_UNAVAILABLE", "Liveness detection is not available"))
            // The account goes with all its sessions; the same number logging in again is a new account.
            "POST /api/user/delete-account" -> {
                users.remove(session!!.user.phone, session.user)
                sessions.entries.removeIf { it.value.user === session.user }
                respond(Answer("SUCCESS")).addHeader("Set-Cookie", "$SESSION_COOKIE=; Path=/; Max-Age=0")
            }
            // The ID-card image-quality licence comes from a licence server too, which refuses here.
            "GET /api/kyc-partners/iqa/licence" -> respond(Answer("IQA_LICENSE_UNAVAILABLE", "Image quality check is not available"))
            "POST /api/images", "POST /api/card/images" -> respond(kycImages.upload(request.getHeader("Content-Type"), raw)
                ?.let { Answer("SUCCESS", data = it) } ?: Answer("INVALID_PARAM", "No image file was sent"))
            "POST /api/kyc-partners/ocr/analysis", "POST /api/cash/ocr/image" ->
                respond(kycImages.analyse(json.str("icFrontPhotoPath"), json.str("icBackPhotoPath"))
                    ?.let { Answer("SUCCESS", data = it) } ?: Answer("OCR_FAILED", "No ID photo was found to read"))
            "GET /api/logout" -> {
                sessions.remove(token)
                respond(Answer("SUCCESS")).addHeader("Set-Cookie", "$SESSION_COOKIE=; Path=/; Max-Age=0")
            }
            "POST /api/device-token" -> {
                deviceTokens[json.str("deviceId") ?: "unknown"] =
                    gson.fromJson<Map<String, Any?>>(json, Map::class.java) + ("userId" to session?.user?.userId)
                respond(Answer("SUCCESS"))
            }
            "POST /api/app-event" -> {
                appEvents += gson.fromJson<Map<String, Any?>>(json, Map::class.java) + ("userId" to session?.user?.userId)
                respond(Answer("SUCCESS"))
            }
            "POST /api/data-collection/device-info" -> {
                session!!.user.deviceInfo = gson.fromJson<Map<String, Any?>>(json, Map::class.java)
                respond(Answer("SUCCESS"))
            }
            "POST /api/security-verification/otp" -> respond(verifying(json, session!!, "OTP") {
                sendOtp(JsonObject().apply { addProperty("mobileNumber", it.session.user.phone) }, digits = 4)
                null
            })
            "POST /api/security-verification/otp/verification" -> respond(verifying(json, session!!, "OTP") {
                val code = json.str("otp")
                if (code == null || otps[it.session.user.phone] != code) return@verifying Answer("OTP_INCORRECT", "The code is incorrect or has expired")
                otps.remove(it.session.user.phone)
                pass(it)
            })
            "POST /api/security-verification/email-otp" -> respond(verifying(json, session!!, "EMAIL_OTP") {
                if (it.email == null) return@verifying Answer("EMAIL_NOT_FOUND", "No e-mail address is on record")
                it.emailCode = String.format("%06d", random.nextInt(1_000_000)).also { code -> lastEmailOtp = code }
                null
            })
            "POST /api/security-verification/email-otp/verification" -> respond(verifying(json, session!!, "EMAIL_OTP") {
                val code = json.str("otp")
                if (code == null || it.emailCode != code) return@verifying Answer("OTP_INCORRECT", "The code is incorrect or has expired")
                pass(it)
            })
            "POST /api/security-verification/ic-number/verification" -> respond(verifying(json, session!!, "IC_NUMBER") {
                identity(it, json.str("icNumber"), null)
            })
            "POST /api/security-verification/dob/verification" -> respond(verifying(json, session!!, "IVS_DOB") {
                identity(it, null, json.str("dateOfBirth"))
            })
            "POST /api/security-verification/ic-number-dob/verification" -> respond(verifying(json, session!!, "IVS_IC_DOB") {
                identity(it, json.str("icNumber"), json.str("dateOfBirth"))
            })
            "POST /api/security-verification/secure-passcode/verification" -> respond(verifying(json, session!!, "SECURE_PASSCODE") {
                val hash = it.session.user.passcodeHash
                if (hash == null || hash != json.str("passcode")) return@verifying Answer("INCORRECT_PAYMENT_PASSWORD", "The passcode is incorrect")
                pass(it)
            })
            // No liveness licence is granted here, so no face check can pass.
            "POST /api/security-verification/face-recognition/license" -> respond(verifying(json, session!!, "FACE_RECOGNITION") {
                Answer("FACE_RECOGNITION_UNAVAILABLE", "Face verification is not available")
            })
            "POST /api/security-verification/face-recognition/verification" -> respond(verifying(json, session!!, "FACE_RECOGNITION") {
                Answer("FACE_RECOGNITION_INCORRECT", "Face verification failed")
            })
            "POST /api/secure-passcode" -> {
                val passcode = json.str("passcode") ?: return respond(Answer("INVALID_PARAM", "Passcode is required"))
                session!!.user.passcodeHash = passcode
                session.user.hasPasscode = true
                respond(Answer("SUCCESS"))
            }
            // Changing the passcode asks for the old one first; the verification lets step 2 through once.
            "POST /api/secure-passcode/change/step1" -> respond(challenge(session!!, "/api/secure-passcode/change/step2", listOf("SECURE_PASSCODE")))
            "POST /api/secure-passcode/change/step2" -> {
                if (!session!!.cleared.remove(path)) return respond(challenge(session, path, listOf("SECURE_PASSCODE")))
                session.user.passcodeHash = json.str("passcode") ?: return respond(Answer("INVALID_PARAM", "Passcode is required"))
                respond(Answer("SUCCESS"))
            }
            "POST /api/secure-passcode/payment" -> respond(Answer("SUCCESS"))
            "POST /api/public/secure-passcode/forget/step1/v2" -> {
                val user = json.str("mobileNumber")?.let { users[it] } ?: json.str("userId")?.let { id -> users.values.firstOrNull { it.userId == id } }
                    ?: return respond(Answer("UNABLE_FORGET_PASSCODE", "No account is registered with this number"))
                respond(forgetOtp(user))
            }
            // Resending the code keeps the reset at its SMS step, under a new stage token.
            "POST /api/public/secure-passcode/forget/otp" -> respond(forgetStage(json, FORGET_OTP) { forgetOtp(it) })
            "POST /api/public/secure-passcode/forget/otp/verification" -> respond(forgetStage(json, FORGET_OTP) { user ->
                val code = json.str("otp")
                if (code == null || otps[user.phone] != code) return@forgetStage null
                otps.remove(user.phone)
                Answer("SUCCESS", data = mapOf("stageToken" to nextForgetStage(user, if (user.icNumber != null || user.dateOfBirth != null) FORGET_IDENTITY else FORGET_RESET)))
            })
            "POST /api/public/secure-passcode/forget/ic-number-dob/verification" -> respond(forgetStage(json, FORGET_IDENTITY) { user ->
                val ic = json.str("ic")?.trim()
                val dob = json.str("dob")?.trim()
                if (user.icNumber != null && !user.icNumber.equals(ic, true) || user.dateOfBirth != null && user.dateOfBirth != dob) return@forgetStage null
                Answer("SUCCESS", data = mapOf("stageToken" to nextForgetStage(user, FORGET_RESET)))
            })
            "POST /api/public/secure-passcode/forget/v2" -> respond(forgetStage(json, FORGET_RESET) { user ->
                user.passcodeHash = json.str("passcode") ?: return@forgetStage Answer("INVALID_PARAM", "Passcode is required")
                user.hasPasscode = true
                Answer("SUCCESS")
            })
            "POST /api/payment-password" -> {
                session!!.user.paymentPasswordHash = json.str("paymentPassword") ?: return respond(Answer("INVALID_PARAM", "Payment password is required"))
                respond(Answer("SUCCESS"))
            }
            // The old payment password checked gives the stage token that step 2 takes with the new one.
            "POST /api/payment-password/change/step1" -> respond(paymentPassword(session!!, json.str("paymentPassword")) {
                val stageToken = UUID.randomUUID().toString()
                stageTokens[stageToken] = session.user
                Answer("SUCCESS", data = mapOf("stageToken" to stageToken))
            })
            "POST /api/payment-password/change/step2" -> {
                val stageToken = json.str("stageToken")
                if (stageToken == null || stageTokens[stageToken] !== session!!.user) return respond(Answer("TOKEN_EXPIRED", "The verification has expired"))
                stageTokens.remove(stageToken)
                session.user.paymentPasswordHash = json.str("paymentPassword") ?: return respond(Answer("INVALID_PARAM", "Payment password is required"))
                respond(Answer("SUCCESS"))
            }
            "POST /api/payment-password/verification" -> respond(paymentPassword(session!!, json.str("paymentPassword")) { Answer("SUCCESS") })
            "POST /api/payment-password/disable" -> respond(paymentPassword(session!!, json.str("paymentPassword")) {
                session.user.paymentPasswordHash = null
                Answer("SUCCESS")
            })
            // Forgetting the payment password asks for an SMS code; the verification lets step 2 through once.
            "POST /api/payment-password/forget/step1" -> respond(challenge(session!!, "/api/payment-password/forget/step2", listOf("OTP")))
            "POST /api/payment-password/forget/step2" -> {
                if (!session!!.cleared.remove(path)) return respond(challenge(session, path, listOf("OTP")))
                session.user.paymentPasswordHash = json.str("paymentPassword") ?: return respond(Answer("INVALID_PARAM", "Payment password is required"))
                respond(Answer("SUCCESS"))
            }
            "POST /api/device-biometrics/enable/step1" -> {
                session!!.biometricsStarted = true
                respond(Answer("SUCCESS"))
            }
            "POST /api/device-biometrics/enable/step2" -> {
                if (!session!!.biometricsStarted) return respond(Answer("IMPROPER_OPERATION", "Start enabling biometrics first"))
                val publicKey = json.str("publicKey")
                if (publicKey == null || json.str("signature") == null) return respond(Answer("INVALID_PARAM", "Signature and public key are required"))
                session.biometricsStarted = false
                session.user.biometricsPublicKey = publicKey
                respond(Answer("SUCCESS"))
            }
            "POST /api/device-biometrics/disable" -> {
                session!!.user.biometricsPublicKey = null
                respond(Answer("SUCCESS"))
            }
            "GET /api/content-operation/pages/v4" -> respond(Answer("SUCCESS", data = homePage()))
            "GET $CAMPAIGN_IMAGE" -> MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(PNG))
            "GET $BANNER_IMAGE" -> MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(BANNER_PNG))
            "GET /api/content-operation/promos" -> respond(Answer("SUCCESS", data = promos(request.requestUrl?.queryParameter("location"))))
            "GET /api/card/credit-applications/flow" -> respond(request.requestUrl?.queryParameter("applyId").let { applyId ->
                if (applyId.isNullOrEmpty()) Answer("INVALID_PARAM", "The card application id is required") else kycFlow(session!!.user, "CARD", applyId)
            })
            "GET /api/cash/kyc/flow" -> respond(kycFlow(session!!.user, "CASH", request.requestUrl?.queryParameter("entryPoint")))
            "POST /api/card/credit-applications/submit", "POST /api/cash/kyc/submit", "POST /api/kyc/submit",
            "POST /api/credit-applications/submit" -> respond(submitKyc(session!!.user, json))
            "GET /api/credit-applications/enums/multi-types" -> {
                val types = request.requestUrl?.queryParameterValues("types").orEmpty().filterNotNull()
                enumTypesAsked.addAll(types)
                respond(Answer("SUCCESS", data = ENUMS.filterKeys { it in types }))
            }
            "GET /api/user/address" -> respond(Answer("SUCCESS", data = session!!.user.address))
            "POST /api/user/address" -> respond(saveAddress(session!!.user, json))
            "GET /api/myinfo" -> respond(if (request.requestUrl?.queryParameter("code").isNullOrEmpty()) Answer("ERROR", "MyInfo is not available") else Answer("SUCCESS", data = myInfo(session!!.user)))
            "POST /api/user/verify-current-email" -> respond(Answer("SUCCESS", data = mapOf(
                "result" to (json.str("email") != null && json.str("email").equals(session!!.user.email, true))
            )))
            "POST /api/user/verify-email" -> respond(bindEmail(session!!, path, json.str("email")))
            // A user who forgot the address proves it is them with an SMS code; the check lets the call through once.
            "POST /api/user/forget-email" -> respond(if (session!!.cleared.remove(path)) Answer("SUCCESS") else challenge(session, path, listOf("OTP")))
            "POST /api/credit-applications/pre-validate" -> respond(json.str("email").let { email ->
                when {
                    email == null || !EMAIL.matches(email) -> Answer("INVALID_PARAM", "The e-mail address is not valid")
                    users.values.any { it !== session!!.user && it.email.equals(email, true) } ->
                        Answer("CREDIT_USED_EMAIL", "This e-mail address is used by another account")
                    else -> Answer("SUCCESS")
                }
            })
            // The payment code socket: on opening it issues the user a new one-time code.
            "GET /api/payment-code/ws" -> session!!.user.let { user ->
                MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        val code = (1..18).joinToString("") { random.nextInt(10).toString() }
                        user.paymentCode = code
                        user.paymentCodeSocket = webSocket
                        webSocket.send(gson.toJson(mapOf("barcodeContent" to code)))
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        webSocket.close(1000, null)
                    }
                })
            }
            // The settings show the payment passcode entry to every user (made up).
            "GET /api/reminders" -> respond(Answer("SUCCESS", data = mapOf("paymentPassword" to mapOf("displayEntry" to true))))
            "GET /api/broadcasts" -> respond(Answer("SUCCESS", data = mapOf("broadcasts" to BROADCASTS.filter {
                request.requestUrl?.queryParameter("location") in (it["locations"] as List<*>)
            })))
            "POST /offline/diversion" -> respond(Answer("SUCCESS", data = offlinePackages.mapValues { (name, versions) ->
                offlineData(name, versions.toList())
            }))
            else -> offlineZip(route) ?: kycImages.serve(route)?.let { MockResponse().setHeader("Content-Type", "image/jpeg").setBody(okio.Buffer().write(it)) }
                ?: MockResponse().setResponseCode(404)
        }
    }

    /** How the diversion lists a package: its latest version, where its zip is and the zip's hash. */
    private fun offlineData(name: String, versions: List<OfflinePackage>): Map<String, Any?> {
        val latest = versions.last()
        val url = server.url("/offline/packages/$name/${latest.version}.zip").toString()
        return mapOf(
            "useIncrementalUpdate" to false,
            "latestVersion" to latest.version,
            "latestVersionHash" to latest.hash,
            "latestVersionZipHash" to latest.hash,
            "latestVersionTarHash" to latest.hash,
            "latestVersionUrl" to url,
            "latestVersionTarUrl" to url,
            "versionList" to versions.map { it.version },
            "diffList" to emptyList<Any>()
        )
    }

    /** "GET /offline/packages/<name>/<version>.zip": that version's zip. */
    private fun offlineZip(route: String): MockResponse? {
        val parts = route.removePrefix("GET /offline/packages/").takeIf { it != route }?.split("/") ?: return null
        val version = parts.getOrNull(1)?.removeSuffix(".zip")
        val pkg = offlinePackages[parts[0]]?.toList()?.firstOrNull { it.version == version } ?: return null
        return MockResponse().setHeader("Content-Type", "application/zip").setBody(okio.Buffer().write(pkg.zip))
    }

    /**
     * Runs a check of the session's pending verification named by the request's token, when that
     * check is the one due; the block answers its failure, or null when the step went well.
     */
    private fun verifying(json: JsonObject, session: Session, check: String, block: (Pending) -> Answer?): Answer {
        val token = json.str("token")
        val pending = token?.let { pendings[it] }
        if (pending == null || pending.session !== session) return Answer("TOKEN_EXPIRED", "The verification has expired")
        if (pending.checks.getOrNull(pending.passed) != check) return Answer("INVALID_PARAM", "This check is not asked for")
        return block(pending) ?: Answer("SUCCESS", data = mapOf("token" to token, "userId" to session.user.userId))
    }

    /** The due check passed; after the last one the guarded path is let through once. */
    private fun pass(pending: Pending): Answer? {
        pending.passed++
        if (pending.passed == pending.checks.size) {
            pendings.values.remove(pending)
            pending.session.cleared.add(pending.path)
        }
        return null
    }

    private fun identity(pending: Pending, icNumber: String?, dateOfBirth: String?): Answer? {
        val user = pending.session.user
        if (icNumber != null && (user.icNumber == null || !icNumber.trim().equals(user.icNumber, ignoreCase = true)) ||
            dateOfBirth != null && (user.dateOfBirth == null || dateOfBirth.trim() != user.dateOfBirth) ||
            icNumber == null && dateOfBirth == null
        ) return Answer("IDENTITY_INCORRECT", "The details do not match our records")
        return pass(pending)
    }

    /** Runs the block when the payment password matches the one on record, else answers why not. */
    private fun paymentPassword(session: Session, hash: String?, block: () -> Answer): Answer {
        val onRecord = session.user.paymentPasswordHash ?: return Answer("IMPROPER_OPERATION", "No payment password is set")
        return if (hash == onRecord) block() else Answer("INCORRECT_PAYMENT_PASSWORD", "The payment password is incorrect")
    }

    private fun respond(answer: Answer) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to answer.code, "message" to answer.message, "data" to answer.data, "extra" to answer.extra)))

    private fun globalConfig() = mapOf(
        "CURRENCY" to "SGD",
        "NUMBER_OF_INSTALLMENTS" to 3,
        "MIN_SPEND" to 0.0,
        "abTest" to emptyMap<String, String>(),
        "showMerchants" to showMerchants,
        "broadcasts" to broadcasts,
        "otpChannels" to OTP_CHANNELS,
        "displayConfig" to mapOf("bottomBarConfig" to mapOf("tabs" to listOf("HOME", "SHOP", "QR_SCAN", "BILLS", "ME").map { mapOf("type" to it) })),
        "timestamp" to System.currentTimeMillis()
    )

    /** The promos of a location from the seed: the set-up location carries the campaign pop-ups (their picture served here), others the banners listed for them. */
    private fun promos(location: String?): Map<String, Any?> =
        if (location == "APP_SET_UP") mapOf("popUps" to CAMPAIGN_POPUPS.map { it + ("imageUrl" to server.url(CAMPAIGN_IMAGE).toString()) }, "floatingButton" to null)
        else mapOf("banners" to banners().filter { it["location"] == location })

    /** The home page the main screen shows: one feed of the banners. */
    private fun homePage() = mapOf("type" to "NATIVE", "topConfig" to null, "topPromos" to null,
        "feeds" to listOf(mapOf("type" to "BANNER", "isContainer" to false, "banners" to banners())))

    /** The seed's banners, their picture served here. */
    private fun banners() = BANNERS.map { it + server.url(BANNER_IMAGE).toString().let { url -> mapOf("sourceUrl" to url, "imageUrl" to url) } }

    private fun loginType(json: JsonObject): Answer {
        val phone = json.str("mobileNumber") ?: return Answer("INVALID_PARAM", "Mobile number is required")
        val user = users[phone]
        return Answer("SUCCESS", data = mapOf(
            "defaultType" to if (user?.hasPasscode == true) "SECURE_PASSCODE" else "SMS_OTP",
            "usePaymentPassword" to false,
            "otpChannels" to OTP_CHANNELS
        ))
    }

    /** Issues an SMS code of [digits] digits to the number (the security check's code has 4). */
    private fun sendOtp(json: JsonObject, digits: Int = 6): Answer {
        val phone = json.str("mobileNumber") ?: return Answer("INVALID_PARAM", "Mobile number is required")
        val code = (1..digits).joinToString("") { random.nextInt(10).toString() }
        otps[phone] = code
        lastOtp = code
        return Answer("SUCCESS")
    }

    /** Sends the user an SMS code for resetting the passcode: the stage token answered lets its check through. */
    private fun forgetOtp(user: User): Answer {
        sendOtp(JsonObject().apply { addProperty("mobileNumber", user.phone) }, digits = 4)
        return Answer("SUCCESS", data = mapOf("stageToken" to nextForgetStage(user, FORGET_OTP), "hasDob" to (user.dateOfBirth != null),
            "hasIc" to (user.icNumber != null), "userId" to user.userId))
    }

    private fun nextForgetStage(user: User, step: String) = UUID.randomUUID().toString().also { forgetStages[it] = user to step }

    /**
     * Runs a step of resetting a forgotten passcode when the request's stage token lets [step]
     * through, which uses the token up; the block answers, or null when what was typed does not
     * match the user's record (the token then stays for another try).
     */
    private fun forgetStage(json: JsonObject, step: String, block: (User) -> Answer?): Answer {
        val token = json.str("stageToken")
        val stage = token?.let { forgetStages[it] }
        if (stage == null || stage.second != step) return Answer("TOKEN_EXPIRED", "The verification has expired")
        return block(stage.first)?.also { forgetStages.remove(token) }
            ?: if (step == FORGET_OTP) Answer("OTP_INCORRECT", "The code is incorrect or has expired")
            else Answer("IDENTITY_INCORRECT", "The details do not match our records")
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
            "SECURE_PASSCODE" -> if (users[phone]?.passcodeHash == null || users[phone]?.passcodeHash != params.str("passcode")) {
                return respond(Answer("INCORRECT_PAYMENT_PASSWORD", "The passcode is incorrect"))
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
            "isFirstLogin" to if (firstLogin) "True" else "False",
            "needSetPasscode" to !user.hasPasscode,
            "canEnableDeviceBio" to (user.biometricsPublicKey == null)
        ))).addHeader("Set-Cookie", "$SESSION_COOKIE=$token; Path=/; Max-Age=$SESSION_SECONDS; HttpOnly")
    }

    private fun userInfo(user: User) = mapOf(
        "userId" to user.userId,
        "completed" to false,
        "personalInfo" to mapOf("mobileNumber" to user.phone, "email" to user.email, "fullName" to user.fullName, "emailStatus" to if (user.emailVerified) "VERIFIED" else "UNVERIFIED"),
        "paymentPassword" to mapOf("displayEntry" to false, "exist" to (user.paymentPasswordHash != null)),
        "paymentConfig" to payments.paymentConfig(user.userId),
        // A user who has given no details yet (no KYC step, no e-mail address) is at the NO_INFO level.
        "creditInfoNewFlow" to mapOf("status" to if (user.kycModulesDone.isEmpty()) "UN_APPLIED" else "NORMAL",
            "currentUserInfoLevel" to if (user.kycModulesDone.isEmpty() && user.email == null) "NO_INFO" else null),
        "securePasscode" to mapOf("exist" to user.hasPasscode, "usedForPayment" to null)
    )

    /**
     * The user's KYC flow for a business line: one credit application per request key, listing the
     * modules not yet submitted; a user who comes back after submitting some gets the return flow
     * with its landing page.
     */
    private fun kycFlow(user: User, businessLine: String, key: String?): Answer {
        val id = kycApplication(user, businessLine, key)
        val returning = user.kycModulesDone.isNotEmpty()
        return Answer("SUCCESS", data = mapOf(
            "type" to if (returning) "RETURN_KYC" else "NEW_KYC",
            "creditApplicationId" to id,
            "userInfo" to kycUserInfo(user),
            "modules" to kycModulesLeft(user),
            "extra" to mapOf("showReturnKycLandingPage" to returning)
        ))
    }

    /** The user's credit application for a business line and request key, made when first asked for. */
    private fun kycApplication(user: User, businessLine: String, key: String?) =
        user.kycApplications.getOrPut("$businessLine:${key.orEmpty()}") { UUID.randomUUID().toString() }

    /** The user's record as MyInfo gives it: attribute values, the mobile number under mobileno.nbr. */
    private fun myInfo(user: User) = mapOf(
        "uinfin" to mapOf("value" to user.icNumber), "dob" to mapOf("value" to user.dateOfBirth),
        "email" to mapOf("value" to user.email), "mobileno" to mapOf("nbr" to mapOf("value" to user.phone.removePrefix("+65")))
    )

    private fun kycUserInfo(user: User) = mapOf("mobileNumber" to user.phone, "email" to user.email, "icNumber" to user.icNumber, "dateOfBirth" to user.dateOfBirth)

    /** The KYC module matrix less the modules the user has submitted (rows left empty are dropped). */
    private fun kycModulesLeft(user: User) = KYC_MODULES.map { row -> row.filter { it["module"] !in user.kycModulesDone } }.filter { it.isNotEmpty() }

    /**
     * Takes a submitted part of a KYC application (without an id, the user's current one, which
     * the cash flow answers): its modules count as done and the identity details go on the user's
     * record. The answer lists the modules still to do and is APPROVED once none are left.
     */
    private fun submitKyc(user: User, json: JsonObject): Answer {
        val id = json.str("creditApplicationId") ?: kycApplication(user, "CASH", null)
        if (id !in user.kycApplications.values) return Answer("INVALID_PARAM", "Unknown credit application")
        // The OCR service reads the submitted ID photo: one it can't read is refused, one it reads counts the OCR module done.
        json.str("icFrontPhotoUrl")?.let { url ->
            if (kycImages.analyse(url.substringAfter("/images/")).isNullOrEmpty()) return Answer("OCR_SCAN_FAILED", "We could not read your ID. Please take the photos again.")
            user.kycModulesDone.add("OCR")
        }
        listOf("creditApplicationModules", "modules", "moduleFields").mapNotNull { json.get(it)?.takeIf { e -> e.isJsonArray }?.asJsonArray }
            .flatten().mapNotNull { it.asJsonObject.str("module") }.forEach { user.kycModulesDone.add(it) }
        json.str("email")?.let { user.email = it }
        json.str("fullName")?.let { user.fullName = it }
        json.str("nric")?.let { user.icNumber = it }
        json.str("dateOfBirth")?.let { user.dateOfBirth = it }
        val remaining = kycModulesLeft(user)
        return Answer("SUCCESS", data = mapOf(
            "creditApplicationId" to id,
            "creditOrderStatus" to if (remaining.isEmpty()) "APPROVED" else "PROCESSING",
            "userInfo" to kycUserInfo(user),
            "modules" to remaining
        ))
    }

    /** Keeps the user's delivery address; one without a name, phone number or first line is refused. */
    private fun saveAddress(user: User, json: JsonObject): Answer {
        val missing = listOf("givenName", "familyName", "tel", "addressLine1").filter { json.str(it).isNullOrBlank() }
        if (missing.isNotEmpty()) return Answer("INVALID_PARAM", "Missing: ${missing.joinToString()}")
        user.address = json.keySet().associateWith { json.str(it) }
        return Answer("SUCCESS")
    }

    /**
     * Binds an e-mail address to the user once a code sent to it has been entered: the first call
     * answers an e-mail code check for that address, the call after the check binds it as verified.
     */
    private fun bindEmail(session: Session, path: String, email: String?): Answer {
        if (email == null || !EMAIL.matches(email)) return Answer("INVALID_PARAM", "The e-mail address is not valid")
        if (session.emailToBind.equals(email, true) && session.cleared.remove(path)) {
            session.user.email = email
            session.user.emailVerified = true
            session.emailToBind = null
            return Answer("SUCCESS")
        }
        session.emailToBind = email
        return challenge(session, path, listOf("EMAIL_OTP"), email)
    }

    /** The challenge the app must pass before the call is answered. */
    private fun challenge(session: Session, path: String, checks: List<String>, email: String? = session.user.email): Answer {
        val token = UUID.randomUUID().toString()
        pendings[token] = Pending(session, path, checks, email)
        val verification = mapOf(
            "referenceId" to UUID.randomUUID().toString(),
            "scenario" to path,
            "challenges" to checks.map { mapOf("main" to it, "alternatives" to emptyList<String>()) },
            "token" to token,
            "passed" to false,
            "data" to mapOf("mobileNumber" to session.user.phone, "email" to email),
            "additionalData" to mapOf("otpChannels" to OTP_CHANNELS)
        )
        return Answer("NEED_SECURITY_VERIFICATION", "Please verify it is you", extra = verification)
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private companion object {
        const val SESSION_COOKIE = "JWT"
        const val SESSION_SECONDS = 30L * 24 * 3600
        /** The steps of resetting a forgotten passcode: the SMS code, the ID number and birth date on record, the new passcode. */
        const val FORGET_OTP = "OTP"
        const val FORGET_IDENTITY = "IDENTITY"
        const val FORGET_RESET = "RESET"
        /** The page the seed offline package ("h5") holds. */
        const val OFFLINE_INDEX_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Offline</title></head>" +
            "<body><h1>Offline page</h1><p>Served from the app's offline package.</p></body></html>"
        val OTP_CHANNELS = listOf(mapOf("SMS" to "SMS"), mapOf("VOICE" to "Voice call"))
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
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

        val PUBLIC = setOf("GET /api/global-config", "GET /api/finance/contract/display", "POST /api/login/default-type", "POST /api/otp/send", "POST /api/login/v2", "POST /api/device-token", "POST /api/app-event",
            "POST /api/public/secure-passcode/forget/step1/v2", "POST /api/public/secure-passcode/forget/v2") +
            listOf("otp", "otp/verification", "ic-number-dob/verification").map { "POST /api/public/secure-passcode/forget/$it" }
        /** The seed of the content the main screen shows: the home page's banners and the campaign pop-up. */
        val BANNERS = listOf(
            mapOf("id" to "b1", "name" to "Weekend deals", "location" to "HOME", "sourceType" to "IMAGE",
                "sourceUrl" to null, "imageUrl" to null, "actionUrl" to null)
        )
        val CAMPAIGN_POPUPS = listOf(mapOf(
            "code" to "WELCOME_CAMPAIGN", "name" to "Welcome offer", "location" to "HOMEPAGE", "frequency" to "ONCE", "style" to "DIALOG",
            "imageUrl" to null, "imagePath" to null, "startTime" to null, "endTime" to null,
            "targetUsers" to null, "triggerCode" to null, "triggerCondition" to null,
            "buttons" to emptyList<Any>()
        ))
        val BROADCASTS = emptyList<Map<String, Any?>>()
        /** The campaign pop-up's picture, served here: a 1x1 PNG. */
        const val CAMPAIGN_IMAGE = "/images/campaigns/welcome.png"
        val PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
        /** The home banner's picture, served here: an 8x4 PNG in one orange. */
        const val BANNER_IMAGE = "/images/banners/weekend.png"
        val BANNER_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR42mP4lG2FFTFQTwIAB7oy4cOdvGkAAAAASUVORK5CYII=")

        fun field(name: String, enumType: String? = null, subFields: List<Map<String, Any?>>? = null) =
            mapOf("name" to name, "editable" to true, "required" to true, "enumType" to enumType, "subFields" to subFields)

        fun module(name: String, title: String, fields: List<Map<String, Any?>> = emptyList()) = mapOf(
            "module" to name, "moduleId" to name.lowercase(), "title" to title, "fields" to fields, "version" to 1
        )

        /** The KYC modules in the order a flow walks them: one page per row. */
        val KYC_MODULES = listOf(
            listOf(module("PERSONAL_INFO", "Personal information", listOf(
                field("fullName"), field("gender", "GENDER"), field("nationality", "NATIONALITY"),
                field("employment", subFields = listOf(field("occupation", "OCCUPATION")))
            ))),
            listOf(module("OCR", "ID photo")),
            listOf(module("LIVENESS", "Face verification"))
        )

        /** The credit-application enum types: the options of the fields that name them. */
        val ENUMS = mapOf(
            "GENDER" to listOf(mapOf("code" to "MALE", "name" to "Male"), mapOf("code" to "FEMALE", "name" to "Female")),
            "NATIONALITY" to listOf(mapOf("code" to "SG", "name" to "Singaporean"), mapOf("code" to "OTHER", "name" to "Other")),
            "OCCUPATION" to listOf(mapOf("code" to "EMPLOYED", "name" to "Employed"), mapOf("code" to "SELF_EMPLOYED", "name" to "Self-employed"),
                mapOf("code" to "STUDENT", "name" to "Student"))
        )

        val ROUTES = PUBLIC + setOf("GET /api/user/info", "POST /api/user/delete-account", "GET /api/kyc-partners/liveness-detection/licence", "GET /api/logout", "POST /api/data-collection/device-info", "POST /api/app-event",
            "GET /api/content-operation/pages/v4", "GET /api/content-operation/promos", "GET /api/reminders", "GET /api/broadcasts", "GET /api/payment-code/ws",
            "GET /api/card/credit-applications/flow", "GET /api/cash/kyc/flow", "GET /api/credit-applications/enums/multi-types", "GET /api/myinfo",
            "POST /api/card/credit-applications/submit", "POST /api/cash/kyc/submit", "POST /api/kyc/submit", "POST /api/credit-applications/submit") +
            listOf("otp", "email-otp").flatMap { listOf("POST /api/security-verification/$it", "POST /api/security-verification/$it/verification") } +
            listOf("ic-number", "dob", "ic-number-dob", "secure-passcode", "face-recognition").map { "POST /api/security-verification/$it/verification" } +
            "POST /api/security-verification/face-recognition/license" +
            listOf("GET /api/kyc-partners/iqa/licence", "POST /api/images", "POST /api/card/images", "POST /api/kyc-partners/ocr/analysis", "POST /api/cash/ocr/image") +
            listOf("secure-passcode", "secure-passcode/change/step1", "secure-passcode/change/step2", "secure-passcode/payment", "payment-password",
                "payment-password/change/step1", "payment-password/change/step2", "payment-password/verification", "payment-password/disable",
                "payment-password/forget/step1", "payment-password/forget/step2", "device-biometrics/enable/step1", "device-biometrics/enable/step2",
                "device-biometrics/disable").map { "POST /api/$it" } +
            listOf("step1/v2", "v2").map { "POST /api/public/secure-passcode/forget/$it" }
    }
}
