package com.briretia.paylater.moudle.main.ui

import android.app.Application
import backend.Backend
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.MmkvManager

/**
 * What the main screen reads before it draws (the screen itself is still held out): the tabs of
 * the backend's global config; the promos (campaign pop-ups) are answered only to a session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenDataTest {
    private val backend = Backend()
    private lateinit var apiFactory: ApiFactory

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        MmkvManager.getInstance().getMmkv("global_config").clearAll()
        AppEnv.useHost(backend.start())
        apiFactory = ApiFactory(app)
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun tabsComeFromTheGlobalConfig() {
        val util = GlobalConfigUtil(apiFactory)
        runBlocking { util.loadConfigThen().toList() }
        assertEquals(listOf("HOME", "SHOP", "QR_SCAN", "BILLS", "ME"), util.getTabs())
        assertEquals(MainTabs.getTabId("BILLS"), MainTabs.getTabId(util.getTabs()[3]))
    }

    @Test
    fun campaignPromosAskForASession() {
        val api = apiFactory.getService(CommonBizApi::class.java)
        val campaigns = runBlocking { api.fetchCampaigns() }
        assertEquals("UNAUTHORIZED", campaigns.code)
    }
}
