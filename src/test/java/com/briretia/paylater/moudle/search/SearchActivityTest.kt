/*
 * Tests the native store search as a Flutter page reaches it. From the main screen, a call on the
 * FlutterMethodCallBridge channel starts SearchActivity for a result, and the picked store comes
 * back as the answer to that call. setUp clears the cookie jar before logging in, so the session
 * comes only from this test's backend. openSearch sends the call with hot words and history turned
 * on, and texts reads the labels of a container's child TextViews. The test runs in order: hot
 * words, an empty keyword, a keyword search, picking a result, and then a second opening that
 * shows and clears the history built by the first.
 */
package com.briretia.paylater.moudle.search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.idleUntil
import com.briretia.paylater.logIn
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.startAppToMainScreen
import cookie.AppCookieJar
import flutterbridge.FlutterMethodCallBridge
import io.flutter.plugin.common.MethodChannel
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Search: a Flutter page of the main screen asks it for the native store search over the method
 * channel; the search finds the backend's stores by keyword and the one picked goes back to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchActivityTest {
    private val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        AppCookieJar.getInstance().clear()
        runBlocking { logIn(ApiFactory(app).getService(CommonBizApi::class.java), backend, "+6581112222") }
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Calls "callNativeSearchService" as the Flutter page does; opens the screen the main screen starts for it. */
    private fun openSearch(main: MainActivity, answers: MutableList<Any?>): SearchActivity {
        // searchResultAction is set to SearchArgs.ACTION_SEARCH_RESULT_BACK, and the test expects
        // picking a result to finish the screen with a result.
        val data = """{"showHotWords":true,"enableHistory":true,"searchResultAction":"${SearchArgs.ACTION_SEARCH_RESULT_BACK}"}"""
        // The result callback adds every answer to answers, where the test later reads the picked
        // store.
        MethodChannel(null, FlutterMethodCallBridge.CHANNEL)
            .invokeMethod("callNativeSearchService", mapOf("scenes" to 3, "data" to data)) { answers += it }
        // The main screen starts the search for a result, so its intent is taken from the shadow's
        // queue and used to build the screen.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(SearchActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(SearchActivity::class.java, started).setup().get()
    }

    /**
     * Every child of the container is cast to TextView, and an empty container gives an empty
     * list.
     */
    private fun texts(activity: Activity, container: Int) =
        activity.findViewById<ViewGroup>(container).let { group -> (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun findsStoresByKeywordRefusesAnEmptyOneAndHandsThePickedOneBack() {
        val main = startAppToMainScreen(40)
        val answers = mutableListOf<Any?>()
        val search = openSearch(main, answers)
        idleUntil { texts(search, R.id.hotWordsContainer).isNotEmpty() }
        assertEquals(listOf("Coffee", "Books", "Sneakers"), texts(search, R.id.hotWordsContainer))
        // History is enabled but nothing has been searched yet, so the history section stays
        // hidden.
        assertEquals(View.GONE, search.findViewById<View>(R.id.layoutHistory).visibility)

        search.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals(app.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast())
        // The empty keyword is refused with a toast and adds no results.
        assertTrue(texts(search, R.id.resultContainer).isEmpty())

        search.findViewById<TextView>(R.id.etSearch).text = "coffee"
        search.findViewById<View>(R.id.tvSearch).performClick()
        // This waits on the history container, which fills after the search. The result list is
        // read once it has filled.
        idleUntil { texts(search, R.id.historyContainer).isNotEmpty() }
        assertEquals(listOf("Coffee Corner", "Coffee Lab"), texts(search, R.id.resultContainer))
        assertEquals(listOf("Coffee Corner", "Coffee Lab"), texts(search, R.id.historyContainer))

        // Index 1 is Coffee Lab, the second result.
        search.findViewById<ViewGroup>(R.id.resultContainer).getChildAt(1).performClick()
        assertTrue(search.isFinishing)
        val result = shadowOf(search)
        // Robolectric does not deliver activity results on its own, so the search's result code
        // and intent are handed to the main screen by hand. The main screen then answers the
        // channel call.
        shadowOf(main).receiveResult(search.intent, result.resultCode, result.resultIntent)
        // single() also checks that the channel was answered exactly once.
        assertEquals("mb-coffee-lab", (answers.single() as Map<*, *>)["merchantBrandId"])

        // Opened again, the search shows the past searches, which can be cleared.
        val again = openSearch(main, answers)
        idleUntil { texts(again, R.id.historyContainer).isNotEmpty() }
        assertEquals(listOf("Coffee Corner", "Coffee Lab"), texts(again, R.id.historyContainer))
        again.findViewById<View>(R.id.tvClearHistory).performClick()
        idleUntil { again.findViewById<View>(R.id.layoutHistory).visibility == View.GONE }
        // The backend's stored content histories must be empty too, not just the hidden section on
        // screen.
        assertTrue(runBlocking { ApiFactory(app).getService(CommonBizApi::class.java).getContentHistories() }.data.orEmpty().isEmpty())
    }
}
