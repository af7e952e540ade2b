package com.briretia.paylater.widget.webview.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import backend.Backend
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.deeplink.LinkType
import com.briretia.core.utils.AppEnv
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import android.widget.Button
import android.widget.EditText
import com.briretia.commonbiz.network.AddressReq
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.idleUntil
import com.briretia.paylater.views
import kotlin.concurrent.thread

/**
 * A logged-in user follows a WEB_VIEW link and the web screen opens the backend's page;
 * after the offline package is fetched, an OFFLINE_WEB_VIEW link's page comes from the package;
 * a page's autofill call (the bridge's popupAutoFill) fills it after the user confirms the popup.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewDeepLinkTest {
    private val backend = Backend()
    private lateinit var host: String

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        // The web screen refuses to open on a device without a web view package.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            applicationInfo = ApplicationInfo().apply { enabled = true }
        })
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, "+6581234567")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Follows the link through the app's DeepLinkHandler and starts the screen it opens. */
    private fun open(type: LinkType, query: Map<String, Any?>): ActivityController<WebViewActivity> {
        val app = RuntimeEnvironment.getApplication()
        val handler = EntryPointAccessors.fromApplication(app, DeepLinkHandlerProvider::class.java).deepLinkHandler
        runBlocking { handler.handleLinkType(type, query) }
        // ARouter runs its interceptors on a worker thread, then starts the screen on the main one.
        var intent: android.content.Intent? = null
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            intent = intent ?: shadowOf(app).nextStartedActivity
            if (intent == null) Thread.sleep(20)
        }
        val started = intent!!
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** One run: the links follow each other as a user's would (ARouter starts from the top screen). */
    @Test
    fun aWebViewLinkOpensTheBackendsPageAndAnOfflineOneTheOfflinePackage() {
        val page = host + "pages/help"
        val web = open(LinkType.WEB_VIEW, mapOf("initialUrl" to page, "title" to "Help")).get()
        assertEquals(page, shadowOf(web.dataBinding.webView).lastLoadedUrl)

        val done = java.util.concurrent.CountDownLatch(1)
        OfflineWorkManager.addListener("h5", object : com.briretia.paylater.weboffline.OfflineListener() {
            override fun onSuccess(mode: com.briretia.offlinepackage.OffLineMode, version: String?, path: String?) {
                super.onSuccess(mode, version, path)
                done.countDown()
            }
        })
        OfflineWorkManager.check("h5", true)
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS))

        val activity = open(LinkType.OFFLINE_WEB_VIEW, mapOf("path" to "index.html", "title" to "Offline")).get()
        val url = "https://" + BridgeManager.instance.config.offlineWebHost + "/index.html"
        val webView = activity.dataBinding.webView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val response = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request)!!
        assertTrue(response.data.bufferedReader().readText().contains("Offline page"))
    }

    /** The page calls the bridge as its script does, from the web view's own thread. */
    private fun callBridge(web: WebViewActivity, method: String, args: String) {
        val bridge = shadowOf(web.dataBinding.webView).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        thread { call.invoke(bridge, method, args) }.join()
    }

    /** Confirms the autofill popup the page's call opened; gives the values it showed and the script the page was then given. */
    private fun confirmAutofill(web: WebViewActivity): Pair<List<String>, String> {
        callBridge(web, "popupAutoFill", "{\"data\":{}}")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = views(ShadowDialog.getLatestDialog().window!!.decorView)
        val shown = popup.filterIsInstance<EditText>().map { it.text.toString() }
        popup.filterIsInstance<Button>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shown to shadowOf(web.dataBinding.webView).lastEvaluatedJavascript
    }

    @Test
    fun aPagesAutofillCallFillsItWithTheSavedAddressOrTheUsersDetails() {
        // Without a saved address, the user's name, phone and e-mail on record fill the page.
        backend.recordUser("+6581234567", email = "mei@example.com", fullName = "Tan Mei Ling")
        logInToThisApp(backend, "+6581234567")
        val first = open(LinkType.WEB_VIEW, mapOf("initialUrl" to host + "pages/shop", "title" to "Shop"))
        val (details, detailsScript) = confirmAutofill(first.get())
        assertEquals(setOf("Ling", "Tan Mei", "+6581234567", "mei@example.com"), details.toSet())
        assertTrue(detailsScript.contains("autoFill") && details.all { detailsScript.contains(it) })
        // The user leaves the page, then opens one again once an address is saved.
        first.pause().stop().destroy()

        val api = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)
        val address = AddressReq("Mei Ling", "Tan", "+6581234567", "mei@example.com", "1 Orchard Road", "#05-01", "Singapore", "Central", "SG", "238801")
        assertEquals("SUCCESS", runBlocking { api.updateAddress(address) }.code)
        val (shown, script) = confirmAutofill(open(LinkType.WEB_VIEW, mapOf("initialUrl" to host + "pages/shop", "title" to "Shop")).get())
        assertTrue(shown.containsAll(listOf("Mei Ling", "Tan", "+6581234567", "1 Orchard Road", "#05-01", "238801")))
        assertTrue(script.contains("autoFill") && shown.all { script.contains(it) })
    }
}
