package com.briretia.biometrics.kyc

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import backend.Backend
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixMap
import com.google.gson.Gson
import com.google.gson.JsonObject
import cookie.AppCookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.RouterHelper
import java.time.Duration

/**
 * The KYC flow's face check page, opened by its route the way the flow opens its liveness module:
 * start asks for the camera, then the licence is fetched; the backend replacement's licence server
 * refuses, the page shows the refusal and stays on its guide, a page of the flow.
 */
@RunWith(RobolectricTestRunner::class)
class KYCLivenessActivityTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        val base = backend.start()
        AppEnv.useHost(base)
        AppCookieJar.getInstance().clear()
        // Logs in through the app's cookie jar, as the user who reached the KYC flow is.
        val http = OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build()
        fun post(path: String, body: Any) = http.newCall(Request.Builder().url(base + path)
            .post(Gson().toJson(body).toRequestBody("application/json".toMediaType())).build()).execute()
            .use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        post("api/otp/send", mapOf("mobileNumber" to "6591234567"))
        post("api/login/v2", mapOf("type" to "SMS_OTP", "verificationParams" to mapOf("phoneNumber" to "6591234567", "verificationCode" to backend.lastIssuedOtp())))
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun refusedLicenceIsShownAndThePageStaysInTheFlow() {
        val app = RuntimeEnvironment.getApplication()
        val module = CreditApplicationModule("LIVENESS", "liveness", null, null, emptyList(), null, 80, null, null, version = 1)
        RouterHelper.getInstance().build(ModuleMatrixMap.of(null).pathOf(module))
            .withSerializable("credit_application_module", arrayListOf(module))
            .navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(KYCLivenessActivity::class.java, intent).setup().get()

        // The start button lets a click through half a second after the last one (none yet): the clock moves on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.dataBinding.includeLivenessGuide.tvStart.performClick()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        page.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals("Liveness detection is not available", ShadowToast.getTextOfLatestToast())
        assertEquals(false, page.livenessViewModel.loading.value)
        assertFalse(page.isFinishing)
        assertEquals(View.VISIBLE, page.dataBinding.includeLivenessGuide.root.visibility)
        assertEquals(View.GONE, page.dataBinding.includeLivenessContent.root.visibility)
        assertTrue(page.dataBinding.titleBar.isShown)
    }
}
