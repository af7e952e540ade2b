/*
 * Each test logs a user in against a fresh local backend, then hosts the landing fragment in a
 * bare activity and records every result the fragment sets under its request key in `results`. The
 * tests act as the web page: `callFromPage` calls the DSBridge object on the fragment's web view
 * by reflection, then drives the main looper until the page's `window.cb` callback is evaluated.
 * The tests then check that callback's text and the recorded results. In setUp, the result
 * listener is registered before the fragment is committed, so a result set during a test reaches
 * `results`.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.DaggerAppComponent
import com.briretia.paylater.logIn
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import proto.Page

/**
 * The landing step: the KYC landing page (the offline web page the OCR screens show before the ID
 * photo) asks the app through its bridge; an OCR step hands the page's OCR data on to the host, the
 * liveness pre-check fetches the backend's licence (refused here, and the page is told so), and an
 * unknown step is refused.
 */
@RunWith(RobolectricTestRunner::class)
class KycLandingPageOfflineFragmentTest {
    /**
     * Started in setUp, where its address becomes the app's host, and shut down after each test,
     * so no test sees another's server state.
     */
    private val backend = Backend()
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: KycLandingPageOfflineFragment
    /**
     * Each Bundle the fragment sets for the landing request key; `single()` requires exactly one
     * result and `isEmpty()` requires none.
     */
    private val results = mutableListOf<Bundle>()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        val app = RuntimeEnvironment.getApplication()
        // The cast gives access to `apiFactory()`, so the login below uses the API service the
        // app's own component builds.
        val component = EntryPointAccessors.fromApplication(app, MainViewModelEntryPoint::class.java) as DaggerAppComponent
        // Blocks until the login finishes, so the session exists before the fragment is created
        // and loads its page.
        runBlocking { logIn(component.apiFactory().getService(CommonBizApi::class.java), backend, "+6581234567") }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The listener is tied to the activity's lifecycle; the activity is already set up, so
        // results are delivered while a test runs.
        activity.supportFragmentManager.setFragmentResultListener("fragment_request_key_kyc_landing", activity) { _, bundle -> results += bundle }
        fragment = KycLandingPageOfflineFragment.newInstance(
            AbstractWebFragment.Companion.Arguments("https://h5.example/verify-identity"),
            CreditApplicationModule("OCR", "ocr-1", null, null, emptyList(), true, null, null, null, pageTitle = "Verify identity", version = null),
            AnalyticsPage(Page.PageName.KYCLanding)
        )
        // `commitNow` adds the fragment synchronously, so `fragment.webView` exists when setUp
        // returns; idling the looper then runs posted work, including the page load that the first
        // test checks.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = backend.shutdown()

    /** The page's call as DSBridge delivers it: through the web view's "_dsbridge" object; the answer goes to window.cb. */
    private fun callFromPage(method: String, data: String): String {
        // The object the fragment registered on its web view under the DSBridge name "_dsbridge".
        val bridge = shadowOf(fragment.webView).getJavascriptInterface("_dsbridge")
        // `isAccessible` lets the reflective call work whatever the method's visibility; the
        // payload wraps `data` and names "cb" as the callback stub, so the answer comes back as
        // script starting with `window.cb`.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, method, """{"data":$data,"_dscbstub":"cb"}""")
        // The handler may answer from another thread, for example after a backend fetch, so the
        // main looper is drained up to 100 times with 20 ms sleeps before the call is treated as
        // unanswered.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val answer = shadowOf(fragment.webView).lastEvaluatedJavascript
            // Only the answer to this call's callback counts; any other script the web view
            // evaluated in the meantime is skipped.
            if (answer?.startsWith("window.cb") == true) return answer
            Thread.sleep(20)
        }
        throw AssertionError("the page got no answer to $method")
    }

    @Test
    fun ocrStepHandsThePagesDataToTheHost() {
        assertEquals("https://h5.example/verify-identity", shadowOf(fragment.webView).lastLoadedUrl)
        // The landing page hides the app's navigation bar.
        assertEquals(View.GONE, fragment.dataBinding.toolbar.visibility)
        // An OCR step whose OCR object sets the photo source to the camera; the test expects both
        // the action and that source in the result.
        val answer = callFromPage("gotoKYCPage", """{"pageName":"OCR","OCR":{"photoSource":"CAMERA"}}""")
        assertTrue(answer, answer.contains("SUCCESS"))
        assertEquals("next", results.single().getString("key_action"))
        assertEquals("CAMERA", (results.single().getSerializable("DATA_OCR") as OCREntity).photoSource)
    }

    @Test
    fun livenessPreCheckReportsTheRefusedLicence() {
        // The camera permission and a front camera are set up first, so the pre-check reaches the
        // licence fetch that the backend refuses.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        val answer = callFromPage("gotoKYCPage", """{"pageName":"LIVENESS_CHECKING"}""")
        assertTrue(answer, answer.contains("LIVENESS_LICENSE_UNAVAILABLE"))
        // The refusal is reported only to the page; the host receives no result and does not move
        // on.
        assertTrue(results.isEmpty())
    }

    @Test
    fun unknownStepIsRefused() {
        // A page name the bridge handler does not accept.
        val answer = callFromPage("gotoKYCPage", """{"pageName":"SIGNATURE"}""")
        assertTrue(answer, answer.contains("GOTO_KYC_PAGE_FAILED"))
        assertTrue(results.isEmpty())
    }
}
