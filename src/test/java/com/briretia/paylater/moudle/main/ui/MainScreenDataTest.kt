/*
 * Supplies the app's Hilt entry points from a hand-made component and checks the data the main
 * screen loads, without drawing it. Each test gets its own backend, a cleared global_config store
 * and an empty cookie jar. login() sends an OTP, reads the issued code back from the backend, logs
 * in, and fetches the user info through the same ApiFactory, so its cookie carries the session.
 * The campaign tests pair that user's id with a freshly cleared display recorder and ask
 * CampaignPopupDispatcher whether the HOMEPAGE pop-up is due.
 */
package com.briretia.paylater.moudle.main.ui

import android.app.Application
import backend.Backend
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.helper.popup.CampaignDataMigration
import com.briretia.paylater.helper.popup.CampaignPopupDispatcher
import com.briretia.paylater.helper.popup.CampaignPopupEntryPoint
import com.briretia.paylater.helper.popup.MmkvCampaignDisplayRecorder
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.tencent.mmkv.MMKV
import cookie.AppCookieJar
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import storage.MmkvManager

/** An application whose component gives the main screen's pieces the API client of the test. */
class MainScreenTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Built on first access and then kept, so every entry point call gets the same ApiFactory and,
     * through Component, the same UserRepo.
     */
    val component by lazy { Component(ApiFactory(this)) }

    /**
     * Inner so that deviceInfoService can pass the outer application as its context. It implements
     * both entry point interfaces, so either can be obtained from the one object that
     * generatedComponent returns.
     */
    inner class Component(private val apiFactory: ApiFactory) : GeneratedComponent, MainViewModelEntryPoint, CampaignPopupEntryPoint {
        private val userRepo = UserRepo(apiFactory)
        override fun apiFactory() = apiFactory
        override fun userRepo() = userRepo
        /**
         * A new DeviceInfoService on every call, unlike the UserRepo, which is kept.
         */
        override fun deviceInfoService() = DeviceInfoService(this@MainScreenTestApp, apiFactory)
    }

    override fun generatedComponent(): Any = component
}

/**
 * What the main screen reads before it draws (the screen itself is still held out): the tabs of
 * the backend's global config, the home page, and the campaign pop-up, which shows once per user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainScreenTestApp::class)
class MainScreenDataTest {
    interface LoginApi {
        @POST("api/otp/send")
        suspend fun sendOtp(@Body request: Map<String, String>): ApiResponse<Any>

        @POST("/api/login/v2")
        suspend fun loginV2(@Body request: Map<String, @JvmSuppressWildcards Any>, @Header("x-integrity-token") token: String): ApiResponse<Any>
    }

    private val backend = Backend()
    private lateinit var app: MainScreenTestApp
    private val apiFactory get() = app.component.apiFactory()

    @Before
    fun setUp() {
        // The cast holds because @Config installs MainScreenTestApp as the application.
        app = RuntimeEnvironment.getApplication() as MainScreenTestApp
        Utils.init(app)
        MMKV.initialize(app)
        MmkvManager.getInstance().getMmkv("global_config").clearAll()
        AppEnv.useHost(backend.start())
        // Drops any session cookie so each test starts logged out; campaignPromosAskForASession
        // depends on this.
        AppCookieJar.getInstance().clear()
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Logs in with the SMS code; the user's id. */
    private fun login(phone: String = "6581230000"): String = runBlocking {
        val api = apiFactory.getService(LoginApi::class.java)
        api.sendOtp(mapOf("mobileNumber" to phone, "type" to "SMS"))
        val params = mapOf("phoneNumber" to phone, "verificationCode" to backend.lastIssuedOtp()!!)
        api.loginV2(mapOf("type" to "SMS_OTP", "verificationParams" to params), "token")
        // Each !! throws if the backend issued no code or the user info has no id.
        app.component.userRepo().requestUserInfo()!!.data!!.userId!!
    }

    /** A user's display record, empty at the start of the test. */
    private fun recorderOf(userId: String): MmkvCampaignDisplayRecorder {
        // Clears the store named after the id so records from earlier tests don't count.
        MmkvManager.getInstance().getMmkv("campaign_recorder_$userId").clearAll()
        return MmkvCampaignDisplayRecorder(userId)
    }

    @Test
    fun tabsComeFromTheGlobalConfig() {
        val util = GlobalConfigUtil(apiFactory)
        // toList collects the whole flow, so the config has finished loading before getTabs is
        // read.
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

    @Test
    fun theHomePageIsTheBackendsOne() {
        login()
        val model = MainViewModel(app)
        model.fetchHomePage()
        var page = model.homePage.value
        // Polls up to 100 times, sleeping 20 ms and running the main looper, until the page status
        // is SUCCESS or FAILED.
        for (i in 0 until 100) {
            if (page?.status == Status.SUCCESS || page?.status == Status.FAILED) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            page = model.homePage.value
        }
        assertEquals(Status.SUCCESS, page?.status)
        // Banners of every feed are flattened, and a feed without banners counts as empty.
        assertEquals(listOf("Weekend deals"), page?.data?.feeds?.flatMap { it.banners.orEmpty() }?.map { it.name })
    }

    @Test
    fun theCampaignPopupIsDueUntilShownToTheUser() = runBlocking {
        val recorder = recorderOf(login())
        val popup = CampaignPopupDispatcher.findPopup(setOf("HOMEPAGE"), recorder)
        assertEquals("WELCOME_CAMPAIGN", popup?.code)
        // Recording a display time for the code makes the same pop-up no longer due.
        recorder.saveDisplayTime(popup!!.code, System.currentTimeMillis())
        assertNull(CampaignPopupDispatcher.findPopup(setOf("HOMEPAGE"), recorder))
    }

    @Test
    fun aShowBeforeTheUserWasKnownCountsForTheUser() = runBlocking {
        val userId = login("6581230001")
        // A display saved to the recorder with no user id is moved into this user's record by
        // migrate, so the pop-up is not due there either.
        recorderOf("").saveDisplayTime("WELCOME_CAMPAIGN", System.currentTimeMillis())
        val recorder = recorderOf(userId)
        CampaignDataMigration().migrate(recorder)
        assertNull(CampaignPopupDispatcher.findPopup(setOf("HOMEPAGE"), recorder))
    }
}
