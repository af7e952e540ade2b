/*
 * Following a STYLE_WEB_VIEW deep link through the app's injected DeepLinkHandler starts
 * StyleWebViewActivity. That activity's single fragment holds a StyleWebView that loads the
 * backend's page, and a close call made through the page bridge finishes the activity. setUp
 * starts the backend, points AppEnv at it and logs in before the test runs, and tearDown stops it.
 * Between steps the test idles the main looper by hand, because queued main-thread work only runs
 * when the test does so.
 */
package com.briretia.paylater.moudle.stylewebview

import android.content.Intent
import android.os.Looper
import backend.Backend
import com.briretia.core.deeplink.LinkType
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.pointSingletonsAtThisApp
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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

/** A STYLE_WEB_VIEW link opens the styled web screen on the backend's page; the page's close ends it. */
@RunWith(RobolectricTestRunner::class)
class StyleWebViewTest {
    private val backend = Backend()
    private lateinit var host: String

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, "+6581234567")
        // Lets main-thread work queued during login finish before the test starts following links.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun aStyleLinkOpensThePageAndItsCloseEndsTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        val handler = EntryPointAccessors.fromApplication(app, DeepLinkHandlerProvider::class.java).deepLinkHandler
        val page = host + "pages/help"
        runBlocking { handler.handleLinkType(LinkType.STYLE_WEB_VIEW, mapOf("initialUrl" to page, "styleName" to "external")) }
        // ARouter runs its interceptors on a worker thread, then starts the screen on the main one.
        var started: Intent? = null
        // Always runs all 100 rounds. Each round advances the looper clock by 100 ms, and while
        // nothing has started it also sleeps 20 ms of real time so the worker thread can progress.
        // That gives up to 10 s of looper time and at most 2 s of sleep.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // nextStartedActivity consumes the intent it returns, so the first one found is kept
            // and later null reads cannot overwrite it.
            started = started ?: shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(20)
        }
        // If no activity started during the polling, the !! throws here and the test fails.
        assertEquals(StyleWebViewActivity::class.java.name, started!!.component!!.className)
        // Builds the screen from the captured intent so the link's initialUrl and styleName extras
        // reach it.
        val activity = Robolectric.buildActivity(StyleWebViewActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless exactly one fragment is attached, and the next line expects the
        // web view as that fragment's first child.
        val fragment = activity.supportFragmentManager.fragments.single()
        val webView = (fragment.requireView() as android.view.ViewGroup).getChildAt(0) as StyleWebView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // The page calls close as DSBridge's script does, through the "_dsbridge" interface.
        assertFalse(activity.isFinishing)
        // The test cannot name the class of the bridge object, so it looks up call(String, String)
        // by reflection. Setting isAccessible allows the invoke even if that method is not public.
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        val answer = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, "close", """{"data":null}""") as String
        // The bridge answers synchronously with a JSON string, and a code of 0 is what the test
        // accepts as the close having run.
        assertEquals(0, JSONObject(answer).getInt("code"))
        assertTrue(activity.isFinishing)
    }
}
