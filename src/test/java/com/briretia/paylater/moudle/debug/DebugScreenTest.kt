package com.briretia.paylater.moudle.debug

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.DaggerAppComponent
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * J23: from the debug entry settings opens, the debug tools open, and their deep-link buttons open
 * their links through DeepLinkHandler (a logged-in user's).
 */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        val component = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MainViewModelEntryPoint::class.java) as DaggerAppComponent
        val api = component.apiFactory().getService(CommonBizApi::class.java)
        runBlocking {
            logIn(api, backend, "+6581234567")
            component.userRepo().fetchUserInfo().collect()
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the button with [text] and returns the screen it opens. */
    private fun click(activity: Activity, text: String): android.content.Intent {
        buttons(activity.window.decorView).single { it.text == text }.performClick()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity.application).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$text opened nothing")
    }

    @Test
    fun theDebugScreensDeepLinkEntriesOpenTheirLinks() {
        val entry = Robolectric.buildActivity(OfflineDebugActivity::class.java).setup().get()
        val tools = click(entry, "Debug tools")
        assertEquals(DebugActivity::class.java.name, tools.component!!.className)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, tools).setup().get()

        val web = click(debug, "Web page deep link")
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("arguments")!!.contains("news.google.com"))

        val sheet = click(debug, "Insurance bottom sheet")
        assertEquals(WebViewActivity::class.java.name, sheet.component!!.className)
        assertTrue(sheet.getStringExtra("arguments")!!.contains("BOTTOM_SHEET"))

        assertNotNull(click(debug, "Lottie preview").component)
    }
}
