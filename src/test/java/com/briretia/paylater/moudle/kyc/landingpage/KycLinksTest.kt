/*
 * Each test starts a local backend, points the app at it, logs in and sets up a plain activity as
 * the top screen; entry links are then turned into intents by `followEntryLink`, checked for their
 * target class and used to build that screen. The card test takes the web form's part: it submits
 * the current module through `CommonBizApi`, wraps the answer as an `OfflineKycSubmitResult` in
 * JSON, and passes it to `submitKycModuleSuccess` with a handler that records the reply. The
 * return test first submits two modules of a cash flow, so the flow is part done when its link is
 * followed; the landing page's button then starts the next module.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.content.pm.PackageInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.briretia.biometrics.kyc.KYCLivenessActivity
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.followEntryLink
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.nextStartedScreen
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.widget.webview.ui.CardKYCOfflineWebViewActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowWebView
import wendu.dsbridge.CompletionHandler

/**
 * KYC entries: the CARD_KYC link opens the card KYC web page, whose submission leads to the card's
 * status page; a user who comes back to a KYC flow they began meets the return-KYC landing page,
 * which leads on to the flow's next module.
 */
@RunWith(RobolectricTestRunner::class)
class KycLinksTest {
    private val backend = Backend()
    private lateinit var host: String
    /**
     * A getter, so the application is looked up on each use rather than when the test object is
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use builds a new `ApiFactory` and service.
     */
    private val api get() = ApiFactory(app).getService(CommonBizApi::class.java)

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, "+6581117777")
        // The flow starts from the screen on top, as a link followed from the app does.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theCardKycLinkOpensTheCardKycPageAndItsSubmissionTheCardStatus() {
        // The web screens refuse to open on a device without a web view package.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            applicationInfo = android.content.pm.ApplicationInfo().apply { enabled = true }
        })
        // The link names the card KYC type and the credit application's id in its query.
        val intent = followEntryLink(host, """{"type":"CARD_KYC","query":{"id":"apply-5"}}""")
        assertEquals(CardKYCOfflineWebViewActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(CardKYCOfflineWebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The first page asked for is the personal-info module of the card business line.
        assertTrue(shadowOf(page.dataBinding.webView).lastLoadedUrl.endsWith("/kyc?type=CARD&moduleType=PERSONAL_INFO&businessLine=CARD"))
        // After the page loads, the view model must hold a current module; otherwise `!!` fails
        // the test.
        val module = page.kycViewModel().getCurrentModule()!!

        // The web form submits the module to the backend and hands the answer to the page.
        val applicationId = (page.getKycModuleInfo() as Map<*, *>)["creditApplicationId"] as String
        val result = runBlocking {
            api.submitCardCreditApplication(ApplicationInfo(creditApplicationId = applicationId,
                creditApplicationModules = listOf(SubmitCreditApplicationModule(module.module, module.moduleId))))
        }.data
        // Serialised with the app's `JsonUtils` and parsed into a `JSONObject`, the form in which
        // the bridge passes data to `submitKycModuleSuccess`.
        val answer = JSONObject(JsonUtils.toJson(OfflineKycSubmitResult(result, module, null)))
        // Stays null unless `complete(retValue)` runs. The assertion follows with no looper
        // idling, so the handler must be called during `submitKycModuleSuccess` itself.
        var answered: Any? = null
        page.submitKycModuleSuccess(answer, object : CompletionHandler<Any?> {
            override fun complete(retValue: Any?) {
                answered = retValue
            }
            override fun complete() {}
        })
        assertEquals(true, answered)
        // The next screen is started through the router, and its route extra points at the card
        // status path.
        assertTrue(nextStartedScreen().getStringExtra("route")!!.startsWith("/path/card/card_status"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aReturningUserMeetsTheLandingPageWhichLeadsIntoTheFlow() {
        // Creates or fetches the cash KYC flow for the HOME entry point; `!!` fails the test if
        // the backend returns no data.
        val flow = runBlocking { api.getCashKycFlow("HOME") }.data!!
        runBlocking {
            // Module ids are the lowercased names, for example "PERSONAL_INFO" gives
            // "personal_info"; with two modules done, the flow counts as begun.
            api.submitCashKyc(ApplicationInfo(creditApplicationId = flow.creditApplicationId,
                creditApplicationModules = listOf("PERSONAL_INFO", "OCR").map { SubmitCreditApplicationModule(it, it.lowercase()) }))
        }
        val intent = followEntryLink(host, """{"type":"OPEN_KYC_FLOW","query":{"businessLine":"CASH","entryPoint":"HOME"}}""")
        assertEquals(ReturnKycLandingPageActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(ReturnKycLandingPageActivity::class.java, intent).setup().get()

        // Pressing the landing page's button starts the flow's next module screen.
        page.dataBinding.additionalVerification.performClick()
        val next = nextStartedScreen()
        assertEquals(KYCLivenessActivity::class.java.name, next.component?.className)
        // After personal info and OCR, the next module is liveness, and the screen is given that
        // module as its extra.
        assertEquals("LIVENESS", (next.getSerializableExtra("credit_application_module") as CreditApplicationModule).module)
    }
}
