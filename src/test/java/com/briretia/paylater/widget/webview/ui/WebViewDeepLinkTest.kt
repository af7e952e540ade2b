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
import org.robolectric.shadows.ShadowWebView

/**
 * J16 / J1: a logged-in user follows a WEB_VIEW link and the web screen opens the backend's page;
 * after the offline package is fetched, an OFFLINE_WEB_VIEW link's page comes from the package.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewDeepLinkTest {
    private val backend = Backend()
    private lateinit var host: String

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, "+6581234567")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Follows the link through the app's DeepLinkHandler and starts the screen it opens. */
    private fun open(type: LinkType, query: Map<String, Any?>): WebViewActivity {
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
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** One run: the links follow each other as a user's would (ARouter starts from the top screen). */
    @Test
    fun aWebViewLinkOpensTheBackendsPageAndAnOfflineOneTheOfflinePackage() {
        // The web screen refuses to open on a device without a web view package.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            applicationInfo = ApplicationInfo().apply { enabled = true }
        })
        val page = host + "pages/help"
        val web = open(LinkType.WEB_VIEW, mapOf("initialUrl" to page, "title" to "Help"))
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

        val activity = open(LinkType.OFFLINE_WEB_VIEW, mapOf("path" to "index.html", "title" to "Offline"))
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
}
