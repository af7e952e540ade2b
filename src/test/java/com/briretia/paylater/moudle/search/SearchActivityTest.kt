package com.briretia.paylater.moudle.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.idleUntil
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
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
import org.robolectric.shadows.ShadowToast

/** J18 search: the store search opened as MainActivity opens it for a Flutter page, over the backend's seed of merchants. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        val api = ApiFactory(app).getService(CommonBizApi::class.java)
        val phone = "+6581112222"
        runBlocking {
            logIn(api, backend, phone)
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Opens the search as MainActivity's "callNativeSearchService" does. */
    private fun open(): SearchActivity {
        val intent = Intent(app, SearchActivity::class.java)
            .putExtra("search_source", 3)
            .putExtra("search_args", SearchArgs(source = 3, showHotWords = true, enableHistory = true, searchResultAction = SearchArgs.ACTION_SEARCH_RESULT_BACK))
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    private fun texts(activity: Activity, container: Int) =
        activity.findViewById<android.view.ViewGroup>(container).let { group -> (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun findsStoresByKeywordRefusesAnEmptyOneAndKeepsAndClearsTheHistory() {
        val activity = open()
        idleUntil { texts(activity, R.id.hotWordsContainer).isNotEmpty() }
        assertEquals(listOf("Coffee", "Books", "Sneakers"), texts(activity, R.id.hotWordsContainer))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutHistory).visibility)

        activity.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals(app.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast())
        assertTrue(texts(activity, R.id.resultContainer).isEmpty())

        activity.findViewById<TextView>(R.id.etSearch).text = "coffee"
        activity.findViewById<View>(R.id.tvSearch).performClick()
        idleUntil { texts(activity, R.id.historyContainer).isNotEmpty() }
        assertEquals(listOf("Coffee Corner", "Coffee Lab"), texts(activity, R.id.resultContainer))
        assertEquals(listOf("Coffee Corner", "Coffee Lab"), texts(activity, R.id.historyContainer))

        activity.findViewById<android.view.ViewGroup>(R.id.resultContainer).getChildAt(1).performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("mb-coffee-lab", (result.resultIntent.getSerializableExtra("resultMap") as Map<*, *>)["merchantBrandId"])

        val again = open()
        idleUntil { texts(again, R.id.historyContainer).isNotEmpty() }
        assertEquals(listOf("Coffee Corner", "Coffee Lab"), texts(again, R.id.historyContainer))
        again.findViewById<View>(R.id.tvClearHistory).performClick()
        idleUntil { again.findViewById<View>(R.id.layoutHistory).visibility == View.GONE }
        val api = ApiFactory(app).getService(CommonBizApi::class.java)
        assertTrue(runBlocking { api.getContentHistories() }.data.orEmpty().isEmpty())
    }
}
