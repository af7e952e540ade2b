/*
 * Checks GlobalConfigUtil against a MockWebServer in four situations: before any load, after a
 * successful load, in a new instance reading what an earlier one stored, and after a failed
 * reload. Each test starts with the "global_config" MMKV store cleared and AppEnv pointed at a
 * fresh server, so nothing carries over between tests. loadConfigThen returns a flow, which is
 * collected to a list so the statuses it emitted can be checked in order.
 */
package com.briretia.commonbiz.cache

import android.app.Application
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.AppEnv
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.MmkvManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalConfigUtilTest {

    private val server = MockWebServer()
    private lateinit var apiFactory: ApiFactory

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // Clearing the store before any util is built means a test sees only the config it loads
        // itself.
        MmkvManager.getInstance().getMmkv("global_config").clearAll()
        server.start()
        AppEnv.useHost(server.url("/").toString())
        apiFactory = ApiFactory(app)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Queues one successful config answer. The mock server hands out queued responses in order, so
     * every call to loadConfigThen needs its own enqueue; trimMargin strips the leading pipes to
     * give one JSON body.
     */
    private fun answerConfig() {
        server.enqueue(
            MockResponse().setBody(
                """{"code":"SUCCESS","data":{"CURRENCY":"MYR","NUMBER_OF_INSTALLMENTS":3,"MIN_SPEND":0,
                |"showMerchants":true,"abTest":{"MY_NEW_APP_HOME":"Branch A"},
                |"displayConfig":{"bottomBarConfig":{"tabs":[{"type":"HOME"},{"type":"ME"}]}}}}""".trimMargin()
            )
        )
    }

    @Test
    fun beforeAnyConfigExperimentsGiveTheDefault() {
        val util = GlobalConfigUtil(apiFactory)
        // With nothing loaded, the third argument decides the answer: true here gives true, and
        // false on the next line gives false.
        assertTrue(util.isExperimentGroup("MY_NEW_APP_HOME", "Branch A", true))
        assertFalse(util.isExperimentGroup("MY_NEW_APP_HOME", "Branch A", false))
        assertEquals(emptyList<String>(), util.getTabs())
    }

    @Test
    fun theLoadedConfigAnswersExperimentsAndTabs() = runBlocking {
        answerConfig()
        val util = GlobalConfigUtil(apiFactory)
        val results = util.loadConfigThen().toList()
        assertEquals(listOf(Status.RUNNING, Status.SUCCESS), results.map { it.status })
        assertTrue(util.isExperimentGroup("MY_NEW_APP_HOME", "Branch A", false))
        // "Branch B" is rejected even with a true default because the loaded map names "Branch A".
        // Nearby_Merchant is absent from the map, so its true default comes back.
        assertFalse(util.isExperimentGroup("MY_NEW_APP_HOME", "Branch B", true))
        assertTrue(util.isExperimentGroup("Nearby_Merchant", "Branch B", true))
        assertEquals(listOf("HOME", "ME"), util.getTabs())
    }

    @Test
    fun theLoadedConfigIsThereAtTheNextStart() = runBlocking {
        answerConfig()
        GlobalConfigUtil(apiFactory).loadConfigThen().toList()
        // No second response is queued for this instance, so the abTest it returns is the one the
        // first instance stored.
        val next = GlobalConfigUtil(apiFactory)
        assertEquals(mapOf("MY_NEW_APP_HOME" to "Branch A"), next.getGlobalConfig()?.abTest)
    }

    @Test
    fun aFailedLoadKeepsTheConfigThatWasThere() = runBlocking {
        answerConfig()
        val util = GlobalConfigUtil(apiFactory)
        util.loadConfigThen().toList()
        // The 500 makes this second load end FAILED, while the tabs from the first load remain.
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(Status.FAILED, util.loadConfigThen().toList().last().status)
        assertEquals(listOf("HOME", "ME"), util.getTabs())
    }
}
