package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixMap
import com.briretia.paylater.pointSingletonsAtThisApp
import cookie.AppCookieJar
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
import org.robolectric.shadows.ShadowAlertDialog
import router.RouterHelper
import java.time.Duration

/**
 * The image-quality variant: the KYC flow opens its OCR module at the ID photo screen with the
 * image-quality camera; the camera's licence comes from the backend replacement, which refuses it,
 * so the page offers a retry and, cancelled, leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class OcrWithIqaActivityTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        AppCookieJar.getInstance().clear()
        logInToThisApp(backend, "6591234567")
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Waits for a popup other than [previous] to show. */
    private fun refusal(previous: android.app.AlertDialog? = null): android.app.AlertDialog? {
        fun shown() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== previous && it.isShowing }
        val end = System.currentTimeMillis() + 10_000
        while (shown() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return shown()
    }

    @Test
    fun theRefusedLicenceOffersARetryAndCancelLeavesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        val module = CreditApplicationModule("OCR", "ocr", null, null, emptyList(), null, 40, null, null, version = 1)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        RouterHelper.getInstance().build(ModuleMatrixMap.of(null).pathOf(module))
            .withSerializable("credit_application_module", arrayListOf(module))
            .navigation(app)
        val page = Robolectric.buildActivity(OcrWithIqaActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(page.supportFragmentManager.fragments.any { it is OcrCameraWithIqaFragment })

        // The camera is allowed: the licence is fetched and refused; the page offers to try again.
        val popup = refusal()!!
        assertEquals(app.getString(R.string.iqa_license_error_header), shadowOf(popup).title)
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val again = refusal(popup)!!
        assertEquals(app.getString(R.string.iqa_license_error_header), shadowOf(again).title)
        assertFalse(page.isFinishing)

        // Cancel is the way out the code takes: the screen closes.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }
}
