/*
 * Runs the liveness view model against a locally started backend after a real OTP login, then asks
 * it for the next step and polls until the licence error arrives. Setup starts the backend, points
 * AppEnv at it, empties the shared cookie jar and logs in, and only then builds the model on an
 * ApiFactory made before the login. The test thread pumps the Robolectric main looper while the
 * model's work completes, so the LiveData values are read only after they have been posted.
 */
package com.briretia.biometrics.kyc

import android.os.Looper
import backend.Backend
import com.briretia.biometrics.data.LivenessRepo
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.google.gson.Gson
import com.google.gson.JsonObject
import cookie.AppCookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The KYC liveness page's model against the backend replacement, whose licence server refuses:
 * the refusal ends the loading and is handed to the page as its licence error.
 */
@RunWith(RobolectricTestRunner::class)
class LivenessViewModelTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        val base = backend.start()
        AppEnv.useHost(base)
        // Emptying the singleton jar first means each test starts without a session left over from
        // another test.
        AppCookieJar.getInstance().clear()
        val apiFactory = ApiFactory(RuntimeEnvironment.getApplication())
        // Logs in through the app's client, so its cookie jar carries the session.
        val http = OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build()
        fun post(path: String, body: Any) = http.newCall(Request.Builder().url(base + path)
            .post(Gson().toJson(body).toRequestBody("application/json".toMediaType())).build()).execute()
            .use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        post("api/otp/send", mapOf("mobileNumber" to "6591234567"))
        // The code comes from lastIssuedOtp, so this login must follow the send call that made the
        // backend issue it.
        post("api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to mapOf("phoneNumber" to "6591234567", "verificationCode" to backend.lastIssuedOtp())))
        model = LivenessViewModel(LivenessRepo(apiFactory), UserRepo(apiFactory))
    }

    private lateinit var model: LivenessViewModel

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun refusedLicenceIsTheLicenceError() {
        model.clickNext()
        // Polls for up to ten seconds. Each pass runs the posted main-looper tasks, then sleeps 20
        // ms so background work can finish. If no licence error arrives, the loop stops at the
        // deadline and the assertions below fail.
        val end = System.currentTimeMillis() + 10_000
        while (model.licenseError.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Liveness detection is not available", model.licenseError.value)
        assertEquals(false, model.loading.value)
        // A refused licence leaves no licence result set.
        assertNull(model.licenseResult.value)
    }
}
