/*
 * Hosts the main bottom-navigation screen: it builds one fragment per tab key from the global
 * config, swaps them with hide/show transactions, and overlays an animated scan button when the
 * tab list allows it. Launch and new-intent extras are copied onto the activity's own intent and
 * consumed in onResume. Each extra is removed after use so a later resume does not act on it
 * again. Flutter method calls come through onMethodCall, which answers a few methods itself and
 * passes the rest to the injected handler. Guides and start-up popups are queued in
 * homePopupHelper under the keys 10 and 100 and then released with fireChecking. User info is
 * loaded through the view model behind a request guard and cached in a field that badges,
 * analytics and the scan flow read.
 */
package com.briretia.paylater.moudle.main.ui

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.commonbiz.flutter.FlutterEventBridge
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.flutter.event.MethodEvent
import com.briretia.commonbiz.network.GuideArea
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.permission.AtomePermission
import com.briretia.commonbiz.router.MessageType
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserInfo
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.EventTracker
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.GuideComponentType
import com.briretia.core.bridge.bean.GuideStepConfig
import com.briretia.core.events.LogoutEvent
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.Status
import com.briretia.core.network.vo.ignoreLoading
import com.briretia.core.network.vo.onError as onFailed
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ListUtils
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.awaitLayout
import com.briretia.core.utils.ResourceUtils.getString as getStringRes
import com.briretia.core.utils.gone
import com.briretia.core.utils.setThrottleClickListener as onSingleClick
import com.briretia.core.utils.visible as show
import com.briretia.core.view.AtomeDialog
import com.briretia.log_sdk.LogSdk
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.challenge.task.ChallengeTaskManager
import com.briretia.paylater.deeplink.DeepLinkAlert
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.helper.popup.HomePopupHelper
import com.briretia.paylater.moudle.login.utils.LoginUtils
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel
import com.briretia.paylater.moudle.search.SearchActivity
import com.briretia.paylater.moudle.search.SearchArgs
import com.briretia.paylater.utils.AppUpdateUtils
import com.briretia.paylater.utils.BottomNavigationUtils
import com.briretia.paylater.utils.DialogUtils
import com.briretia.paylater.utils.log.LogConfigMapper
import com.briretia.paylater.weboffline.OfflineUnzipCallback
import com.briretia.paylater.weboffline.WebOfflineUnzipOptions
import com.briretia.paylater.weboffline.WebOfflineViewModel
import com.briretia.paylater.widget.guide.GuideDialog
import com.briretia.paylater.widget.guide.GuideStep
import com.briretia.paylater.widget.guide.GuideStepsData
import com.briretia.paylater.work.WorkerManager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

import dagger.hilt.android.AndroidEntryPoint

import app.paylater.binding.ActivityMainBinding

import flutterbridge.FlutterMethodCallBridge
import flutterbridge.TabHost
import flutterchannel.EventCenter
import flutterchannel.EventHandler
import route.RouteRequest

import fragments.ScrollableTabFragment

import com.briretia.paylater.utils.ImageLoader

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import moengage.MoEngageManager

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import payment.PaymentIntent

import proto.ActionOuterClass
import proto.Page

import review.InAppReview

import network.ApiClient
import services.IRemoteConfigService

import timber.log.Timber

import tracking.AnalyticsHelper

/**
 * Entry screen routed at "/path/main". It holds the tab state, the pending intent state and the
 * Flutter result waiting for search, and it implements the host interfaces that the fragments and
 * Flutter bridges call back into.
 */
@AndroidEntryPoint
@Route(path = "/path/main")
class MainActivity : MainBaseActivity(), ActionListener, LoadingHost, TabHost,
    MethodChannel.MethodCallHandler, TabPageHost {

    /**
     * Handles deep-link strings taken from the intent or from AppsFlyer; it is always called from
     * an IO coroutine here.
     */
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * Read only in onResume, after a credit success, to decide whether the locked-payment-method
     * view is shown first.
     */
    @Inject
    lateinit var paymentIntentHelper: PaymentIntent

    /**
     * Popups are queued with addPopup(key, data) and released with fireChecking(key); guides use
     * key 10 and the initial user-info popups use key 100.
     */
    @Inject
    lateinit var homePopupHelper: HomePopupHelper

    @Inject
    lateinit var appsFlyer: AppsFlyerService

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var userRepo: UserRepo

    /**
     * Used only when the offline work manager is disabled by remote config; it then checks the
     * offline package and follows the worker states.
     */
    @Inject
    lateinit var webOfflineViewModel: WebOfflineViewModel

    /**
     * Answers every Flutter method that onMethodCall does not match, and is attached to this
     * activity in onEventHandlerReady.
     */
    @Inject
    lateinit var atomeMethodCallHandler: AtomeMethodCallHandler

    @Inject
    lateinit var remoteConfigService: IRemoteConfigService

    /**
     * Handed to handleIvsCall for the "triggerIVS" method call.
     */
    @Inject
    lateinit var flutterTaskFactory: ChallengeTaskManager

    @Inject
    lateinit var deviceInfoService: DeviceInfoService

    @Inject
    lateinit var moengageManager: MoEngageManager

    /**
     * Passed to moengageManager.init when MoEngage is not yet enabled at bind time.
     */
    @Inject
    lateinit var mobileService: ApiClient

    private val mainViewModel: MainViewModel by viewModels()

    /**
     * Menu item id of the visible tab, not its position; it also serves as the key into fragments.
     * It is set in setupFragments and switchFragment.
     */
    private var currentTab = 0
    private lateinit var tabs: List<String>
    /**
     * Tab key requested by an intent, set in onNewIntent or read in handleTabIntent and cleared
     * there; while it is non-null trackTabClick skips tracking, so the selection made from the
     * intent is not counted as a click.
     */
    private var pendingTab: String? = null
    /**
     * Bills sub-tab forwarded through the "showSubTab" fragment result; it is cleared after each
     * bills selection whether or not it was sent.
     */
    private var pendingSubTab: String? = null
    private var userInfo: UserInfo? = null
    /**
     * Tab fragments keyed by menu item id. setupFragments clears and refills the map, while
     * refreshTabs only adds missing ids and never removes any.
     */
    private var fragments = HashMap<Int, Fragment>()
    private var tabNeedReload: Boolean? = false
    /**
     * Result of updatePaymentMethodState; it is mirrored into the view model and is one of the
     * three inputs to the Me tab badge.
     */
    private var needsPaymentMethod = false
    /**
     * Last icon state applied to the home tab, so switchTabIcon runs only when the observed badge
     * value actually changes.
     */
    private var homeBadgeVisible = false
    /**
     * Makes the initial popups appear once per activity instance, unless an intent carries
     * ShowCreditPop=true.
     */
    private var creditPopShown = false
    /**
     * Flutter result from the latest "callNativeSearchService" call; the search launcher callback
     * answers it and then clears it.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Registered in onCreate, because activity-result launchers must be registered before the
     * activity reaches STARTED.
     */
    private lateinit var searchLauncher: ActivityResultLauncher<Intent>
    /**
     * Guard set by refreshUserInfo and reset by handleUserInfoResult, so frequent resumes start at
     * most one user-info request until an observed result arrives.
     */
    private var userInfoRequested = false
    /**
     * Set when an in-app review request comes together with a deep link; the review is launched on
     * the next onResume if the app is in the foreground.
     */
    private var pendingInAppReview = false
    /**
     * Handle for the Flutter guide-area event registration; it is removed in onDestroy.
     */
    private var guideListener: EventCenter.ListenerRemover? = null
    /**
     * Read once when the activity is constructed, so a config change only takes effect in a new
     * instance.
     */
    private val shopTabEnabled = BridgeManager.instance.config.showNewEntryHomeTab()

    /**
     * Selecting the shop tab stores the start of today in epoch seconds and hides its badge;
     * refreshShopTabBadge shows the badge again once a later midnight exceeds the stored value.
     */
    private fun updateShopBadge(itemId: Int) {
        // The selected id is compared with the MainTabs id for "SHOP", while the badge is updated
        // on R.id.tab_shop_id.
        if (shopTabEnabled && itemId == MainTabs.getTabId("SHOP")) {
            CommonCache.getInstance().updateShopTabRedPointState(
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
            )
            BottomNavigationUtils.updateSingleBadge(dataBinding.newBottomNavigation, R.id.tab_shop_id, false)
        }
    }

    /**
     * Posts an empty result under "DismissTransparentWebView" for any fragment listening on that
     * key; tab changes call it for every tab except BILLS.
     */
    private fun dismissTransparentWebView() {
        supportFragmentManager.setFragmentResult("DismissTransparentWebView", bundleOf())
    }

    private fun trackTabClick(itemId: Int) {
        // Selections made programmatically from an intent tab are not reported as clicks.
        if (pendingTab != null) return
        // Ids outside the four known tabs are still tracked, with a null tabName.
        val pageName = when (itemId) {
            R.id.tab_home_id -> "Home"
            R.id.tab_bills_id -> "Bills"
            R.id.tab_me_id -> "Me"
            R.id.tab_shop_id -> "Shop"
            else -> null
        }
        Analytics.track(
            ActionOuterClass.Action.BottomTabClick,
            params = mapOf("tabName" to pageName)
        )
    }

    /**
     * Shows the shop badge when the stored day-start value is older than today's. For example, a
     * value stored yesterday at 00:00 is smaller than today's 00:00, so the badge appears.
     */
    private fun refreshShopTabBadge() {
        if (shopTabEnabled) {
            // Despite the name, this value is in epoch seconds, which matches what updateShopBadge
            // stores.
            val localDateMills = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
            val lastLocalDateMills = CommonCache.getInstance().getShopTabRedPointState()
            BottomNavigationUtils.updateSingleBadge(
                dataBinding.newBottomNavigation,
                R.id.tab_shop_id,
                lastLocalDateMills < localDateMills
            )
        }
    }

    /**
     * Lets content draw behind a transparent status bar while keeping dark status-bar icons for a
     * light background.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // Set the status bar to be transparent
        window.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor =
            ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Binds the view model, hooks the home-badge LiveData to the home tab icon and wires the scan
     * overlay button.
     */
    override fun initViewBinding(binding: ActivityMainBinding) {
        binding.viewModel = mainViewModel
        initLoadingHelper(binding.root)
        mainViewModel.homeBadge.observe(this) {
            updateHomeBadge(it)
        }
        // Throttled listener: onScanClick is started from an IO coroutine and itself launches a
        // further IO coroutine, and the scan tab click is tracked right away.
        dataBinding.lavQrTab.onSingleClick {
            lifecycleScope.launch(Dispatchers.IO) {
                onScanClick()
            }
            Analytics.track(
                ActionOuterClass.Action.BottomTabClick,
                params = mapOf("tabName" to "Scan")
            )
        }
    }

    /**
     * Swaps the home tab icon only on a real change of the badge state; repeated equal values are
     * ignored.
     */
    private fun updateHomeBadge(visible: Boolean) {
        if (homeBadgeVisible != visible) {
            homeBadgeVisible = visible
            BottomNavigationUtils.switchTabIcon(
                this,
                dataBinding.newBottomNavigation,
                R.id.tab_home_id,
                homeBadgeVisible
            )
        }
    }

    /**
     * Order matters: tabs must be assigned first because setupFragments, updateContentState,
     * initQrTabIfAvailable and setupBottomNavigation all read the lateinit list. setupFragments
     * must also run before setupHomeGuidePopups, which inspects fragments for the HOME id.
     */
    override fun initData() {
        tabs = globalConfigUtil.getTabs()
        BottomNavigationUtils.updateTheme(CommonCache.getInstance().getColorThemeBean())
        setupFragments()
        // Shows the error view when QR_SCAN is present but MainTabs rejects the tab count;
        // otherwise it shows the content.
        updateContentState(tabs)

        initQrTabIfAvailable()
        setupBottomNavigation()
        handleDeepLink()
        observeCacheResponse()
        refreshShopTabBadge()
        setupHomeGuidePopups()

        // One of two offline-package paths is chosen: the work manager registered under "main"
        // with its unzip options and callback, or the view model check that follows WorkerManager
        // states.
        if (remoteConfigService.isOfflineWorkManagerEnabled()) {
            OfflineWorkManager.setUnzipOptions("main", WebOfflineUnzipOptions())
            OfflineWorkManager.setUnzipCallback("main", OfflineUnzipCallback)
            OfflineWorkManager.start("main", true)
        } else {
            webOfflineViewModel.checkOfflineApk()
            WorkerManager.getInstance().workerStates.observe(this) { res ->
                webOfflineViewModel.updateWorkerStates(res)
            }
        }

        // Every user-info result, including failures, goes through handleUserInfoResult, which
        // also resets the request guard.
        mainViewModel.userInfoLiveData.observe(this) { resource ->
            handleUserInfoResult(resource)
        }

        // Reports whether notifications are enabled, as the string "true" or "false".
        Analytics.track(
            ActionOuterClass.Action.PushAccess,
            params = mapOf(
                "value" to NotificationManagerCompat.from(this).areNotificationsEnabled().toString()
            )
        )
        // Reported only for the root activity of the task. The locale tag is normalised, for
        // example "en-US" becomes "EN_US", and the event is flushed at once.
        if (isTaskRoot) {
            Analytics.track(
                ActionOuterClass.Action.LanguageSettingRequestResult,
                params = mapOf(
                    "languageType" to BridgeManager.instance.localeConfig.getCurrentLocale(this)
                        .toLanguageTag().replace("-", "_").uppercase(Locale.ROOT)
                ),
                flush = true
            )
        }
        // The breadcrumb request waits 10 seconds and is cancelled with lifecycleScope if the
        // activity is destroyed first.
        lifecycleScope.launch {
            delay(10_000)
            mainViewModel.requestBreadcrumb()
        }
        mainViewModel.homeBadgeWorker.observe(this) {
            updateMeTabBadge(it)
        }
        // Keeps userInfo in step with the repository flow on IO; loading emissions are dropped and
        // only successful values are stored.
        lifecycleScope.launch {
            userRepo.observeUserInfo()
                .flowOn(Dispatchers.IO)
                .ignoreLoading()
                .onSuccess { info ->
                    userInfo = info
                }
                .collect()
        }
        mainViewModel.reportEmailBadge()
        deviceInfoService.startCollect()
        mainViewModel.delayCheckUnfinishedCardAddJourney()
    }

    /**
     * Decides which guide, if any, to queue. For an unread new-user guide, a CUSTOM_AREA step with
     * a Flutter home waits for Flutter coordinates, a CUSTOM_AREA step with a native home skips
     * the guide, and other steps are built at once. Otherwise unread, enabled feature guides are
     * queued, and with none of those only the popup check runs.
     */
    private fun setupHomeGuidePopups() {
        val config = BridgeManager.instance.config
        val guideSteps = config.getGuideSteps()
        val hasSeenGuide = CommonCache.getInstance().getHasReadUserGuide()

        // 新用户引导未读时，检查是否需要等待 Flutter 回调
        if (!guideSteps.isNullOrEmpty() && !hasSeenGuide) {
            // CUSTOM_AREA steps need an area that only the Flutter home can report, so the guide
            // depends on the home fragment type.
            val containsCustomArea = guideSteps.any { it.componentType == GuideComponentType.CUSTOM_AREA }
            if (containsCustomArea) {
                val someHomeFrag = fragments[MainTabs.getTabId("HOME")]
                // 仅当首页为 FlutterHomePageFragment 时注册回调
                if (someHomeFrag is FlutterHomePageFragment) {
                    Timber.d("Guide steps contain CUSTOM_AREA and home is Flutter, register callback")
                    val atomeShowUserGuideViewCallback = object : FlutterEventBridge.Callback<List<GuideArea>?> {
                        override fun onResult(result: List<GuideArea>?) {
                            Timber.d("atomeShowUserGuideView = $result")
                            // Only the first reported area is used; a null or empty list gives
                            // null coordinates to makeGuideStep.
                            val flutterCoordinates = result?.firstOrNull()

                            // 使用原生逻辑处理 guide steps
                            val guideHelper = GuideStepHelper(this@MainActivity)
                            // mapNotNull drops any config for which makeGuideStep returns null, so
                            // the queued guide can have fewer steps than configured.
                            val guideStepsList = guideSteps.mapNotNull { config ->
                                guideHelper.makeGuideStep(config, flutterCoordinates)
                            }

                            lifecycleScope.launch {
                                sendGuideSteps(guideStepsList, "new_user")
                            }
                        }
                    }

                    // The registration is kept so onDestroy can remove it; the guide is queued
                    // only when Flutter sends "atomeShowUserGuideView".
                    guideListener = FlutterEventBridge.registerEventWithData(
                        "atomeShowUserGuideView",
                        atomeShowUserGuideViewCallback
                    )
                    // No popup check runs here; fireChecking happens inside sendGuideSteps once
                    // Flutter answers.
                    return
                }
                Timber.d("Guide steps contain CUSTOM_AREA but home is Native, skip guide")
                // With a native home the new-user guide is not shown, but the other popups still
                // get checked.
                lifecycleScope.launch {
                    homePopupHelper.fireChecking(10)
                }
                return
            }

            Timber.d("Guide steps don't need Flutter callback, generate directly")
            lifecycleScope.launch(Dispatchers.Main) {
                // Guide steps are built only after the bottom navigation has been laid out.
                dataBinding.newBottomNavigation.awaitLayout()
                val guideHelper = GuideStepHelper(this@MainActivity)
                val guideStepsData = guideSteps.mapNotNull { config ->
                    guideHelper.makeGuideStep(config)
                }
                sendGuideSteps(guideStepsData, "new_user")
            }
            return
        }

        // 处理新功能展示
        val normalEnabledGuideSteps = config.getEnabledGuideSteps()?.filter { isGuideStepEnabled(it) }
        val normalUnReadGuideSteps = normalEnabledGuideSteps?.filter {
            !CommonCache.getInstance().hasGuideStepBeenRead(it.componentType.name)
        }

        if (normalUnReadGuideSteps != null && normalUnReadGuideSteps.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.Main) {
                dataBinding.newBottomNavigation.awaitLayout()
                val guideHelper = GuideStepHelper(this@MainActivity)
                val guideStepsData = normalUnReadGuideSteps.mapNotNull { config ->
                    guideHelper.makeGuideStep(config)
                }
                sendGuideSteps(guideStepsData, "new_feature")
            }
            return
        }

        // 其他弹窗
        lifecycleScope.launch {
            homePopupHelper.fireChecking(10)
        }
    }

    /**
     * Wraps the steps with their type, which is later read back as "guide_type", and queues them
     * under key 10 before running the check.
     */
    private suspend fun sendGuideSteps(guideSteps: List<GuideStep>, type: String) {
        val guideStepsData = GuideStepsData(guideSteps, type)
        homePopupHelper.addPopup(10, guideStepsData)
        homePopupHelper.fireChecking(10)
    }

    /**
     * Shows the guide dialog and replaces any earlier "guide_result" listener. "finished" marks
     * the new-user guide or the feature as read and runs the popup check again. "next" on a
     * feature guide marks it read without running the check. Any other action records nothing.
     */
    fun showGuideView(data: GuideStepsData?) {
        if (data != null && data.guideSteps.isNotEmpty()) {
            GuideDialog.show(supportFragmentManager, data)
            supportFragmentManager.clearFragmentResultListener("guide_result")
            supportFragmentManager.setFragmentResultListener("guide_result", this) { _, result ->
                val action = result.getString("action")
                val guideType = result.getString("guide_type")
                if (guideType == "new_user") {
                    if (action == "finished") {
                        CommonCache.getInstance().setHasReadUserGuide(true)
                        lifecycleScope.launch {
                            homePopupHelper.fireChecking(10)
                        }
                    }
                } else if (guideType == "new_feature") {
                    val featureType = result.getString("feature_type")
                    if (action == "finished") {
                        if (featureType != null) {
                            CommonCache.getInstance().setGuideStepRead(featureType, true)
                        }
                        lifecycleScope.launch {
                            homePopupHelper.fireChecking(10)
                        }
                    } else if (action == "next" && featureType != null) {
                        CommonCache.getInstance().setGuideStepRead(featureType, true)
                    }
                }
            }
        }
    }

    /**
     * Each cached TOTP response body from the view model is written into CommonCache.
     */
    private fun observeCacheResponse() {
        mainViewModel.cacheResponse.observe(this) {
            cacheResponseBody(it)
        }
    }

    /**
     * 处理重复选中tab事件：tab 已处于上滑状态时滚动到顶部
     * @param tabId 被选中的tab id
     */
    private fun handleTabReselect(tabId: Int) {
        val tabView = BottomNavigationUtils.getTabView(dataBinding.newBottomNavigation, currentTab)
        // A missing tag or a non-Boolean tag counts as not sliding over.
        val isTabSlidingOver = tabView?.getTag(R.id.tag_tab_sliding_over) as? Boolean ?: false
        if (currentTab == tabId && isTabSlidingOver) {
            Analytics.track(
                ActionOuterClass.Action.BackTopClick,
                location = AnalyticsPage(
                    Page.PageName.Home,
                    mapOf("pageSessionId" to pageSessionId)
                )
            )
            BottomNavigationUtils.switchTabIcon(this, dataBinding.newBottomNavigation, tabId, false)
            // Native home and scrollable fragments scroll themselves; any other fragment is
            // assumed to be Flutter and is told to scroll through MethodEvent.
            when (val fragment = fragments[currentTab]) {
                is NewHomeFragment -> {
                    fragment.scrollToTop()
                }
                is ScrollableTabFragment -> {
                    fragment.scrollToTop()
                }
                else -> {
                    MethodEvent.scrollFlutterToTop(MainTabs.getTabKeyById(tabId))
                }
            }
        } else {
            BottomNavigationUtils.updateToSlidingOverTab(this, dataBinding.newBottomNavigation, tabId)
        }
    }

    private fun cacheResponseBody(responseBody: ResponseBody) {
        // string() reads the whole body, and an OkHttp body can be consumed only once.
        CommonCache.getInstance().setTotpResponse(responseBody.string())
    }

    // 更新付款方式状态
    private fun updatePaymentMethodState() {
        val paymentConfig = userInfo?.paymentConfig
        // True only when a payment config exists, the config does not skip the payment-method
        // step, and no usable method is present; a null paymentConfig gives false.
        needsPaymentMethod = paymentConfig != null &&
                !BridgeManager.instance.config.shouldSkipPaymentMethod() &&
                !paymentConfig.hasUsablePaymentMethod(true)
        mainViewModel.needsPaymentMethod.value = needsPaymentMethod
    }

    /**
     * The intent extra wins and is removed immediately; the AppsFlyer link is used only when the
     * extra is absent.
     */
    private fun handleDeepLink() {
        var deepLink = intent.getStringExtra("deepLink")
        intent.removeExtra("deepLink")
        if (deepLink == null) {
            deepLink = appsFlyer.getDeepLink()
        }
        if (deepLink != null) {

            var pageName: Page.PageName? = null
            // An unknown EntrySourcePageName makes valueOf throw; the error is logged, pageName
            // stays null, and PageNull is reported instead.
            runCatching {
                pageName =
                    Page.PageName.valueOf(intent.getStringExtra("EntrySourcePageName") ?: "PageNull")
            }.onFailure { exception ->
                Timber.e(exception)
            }

            Timber.d("deep_link = $deepLink")

            lifecycleScope.launch(Dispatchers.IO) {
                deepLinkHandler.handleStringUrl(
                    deepLink,
                    null,
                    location = AnalyticsPage(
                        pageName ?: Page.PageName.PageNull,
                        mapOf("pageSessionId" to pageSessionId)
                    ),
                )
            }
        }
    }

    /**
     * Uses the pending tab from onNewIntent, or else the launch intent's "tab" extra. "finance"
     * maps to BILLS, and any other value is upper-cased before it is looked up, so "finance"
     * selects the BILLS id.
     */
    private fun handleTabIntent() {
        if (pendingTab == null) {
            pendingTab = intent.getStringExtra("tab")
            intent.removeExtra("tab")
        }
        pendingTab?.let { tab ->
            val upperTab = if (tab.uppercase(Locale.ROOT) == "FINANCE") {
                "BILLS"
            } else {
                tab.uppercase(Locale.ROOT)
            }
            val targetTabId = MainTabs.getTabId(upperTab.uppercase(Locale.ROOT))
            // Setting selectedItemId goes through the item-selected listener, so the normal
            // tab-switch path runs while pendingTab suppresses click tracking.
            dataBinding.newBottomNavigation.selectedItemId = targetTabId
            // The sub-tab is forwarded only when the raw value is exactly "bills"; "finance" or
            // "BILLS" select the bills tab without sending a sub-tab.
            if (tab == "bills") {
                if (pendingSubTab == null) {
                    pendingSubTab = intent.getStringExtra("subTab")
                    intent.removeExtra("subTab")
                }
                pendingSubTab?.let {
                    val bundle = bundleOf().apply { putString("subTab", it) }
                    supportFragmentManager.setFragmentResult("showSubTab", bundle)
                }
                pendingSubTab = null
            }
        }
        pendingTab = null
    }

    /**
     * Rebuilds every tab fragment from the current tabs, with the merchant and orbit-experiment
     * flags, and puts the first tab in the container with replace.
     */
    private fun setupFragments() {
        val showMerchantTab = globalConfigUtil.getGlobalConfig()?.showMerchants ?: false
        val orbitType = BridgeManager.instance.config.getOrbitType()
        val isBranchA = orbitType?.let { globalConfigUtil.isExperimentGroup(it, "Branch A", false) } ?: false
        fragments.clear()
        tabs.forEach { tab ->
            fragments[MainTabs.getTabId(tab)] = TabFragmentFactory.create(tab, showMerchantTab, isBranchA)
        }
        // The first tab key becomes the visible tab; an empty tabs list makes first() throw
        // NoSuchElementException.
        currentTab = MainTabs.getTabId(tabs.first())
        fragments[currentTab]?.run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, this)
                .commit()
        }
    }

    /**
     * Recreates the menu from tabs, using each tab id as the item id, keeps labels always visible,
     * applies the theme icons and routes selections to onTabSelected.
     */
    private fun setupBottomNavigation() {
        with(dataBinding.newBottomNavigation) {
            menu.clear()
            tabs.forEach { tab ->
                menu.add(
                    Menu.NONE,
                    MainTabs.getTabId(tab),
                    Menu.NONE,
                    MainTabs.getTabLabel(tab)
                ).apply { isCheckable = true }
            }
            labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
            isItemHorizontalTranslationEnabled = false
            BottomNavigationUtils.setBottomNavAnimation(this)
            BottomNavigationUtils.loadThemeIcons(this@MainActivity, this, dataBinding.ivBnvBackground)
            setOnItemSelectedListener { onTabSelected(it) }
        }
    }

    private fun onTabSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The QR_SCAN item only reports that it was handled; scanning starts from the lavQrTab
            // overlay click instead.
            MainTabs.getTabId("QR_SCAN") -> true
            else -> {
                // Order: track, handle reselect while currentTab is still the old tab, switch
                // fragments, clear the shop badge, and dismiss the transparent web view for any
                // tab except BILLS.
                trackTabClick(item.itemId)
                handleTabReselect(item.itemId)
                switchFragment(item.itemId)
                updateShopBadge(item.itemId)
                if (item.itemId != MainTabs.getTabId("BILLS")) {
                    dismissTransparentWebView()
                }
                true
            }
        }
    }

    /**
     * Re-evaluates the content state on every call, but rebuilds the navigation only when the tab
     * list changed. New tab ids get fresh fragments, existing ones are reused, and the first tab
     * is then shown.
     */
    fun refreshTabs() {
        val newTabs = globalConfigUtil.getTabs()
        updateContentState(newTabs)
        if (ListUtils.isSame(tabs, newTabs)) return
        tabs = newTabs
        initQrTabIfAvailable()
        setupBottomNavigation()
        with(dataBinding.newBottomNavigation) {
            menu.clear()
            tabs.forEach { tab ->
                menu.add(
                    Menu.NONE,
                    MainTabs.getTabId(tab),
                    Menu.NONE,
                    MainTabs.getTabLabel(tab)
                ).apply { isCheckable = true }
            }
            BottomNavigationUtils.loadThemeIcons(this@MainActivity, this, dataBinding.ivBnvBackground)
        }
        val showMerchantTab = globalConfigUtil.getGlobalConfig()?.showMerchants ?: false
        // The branch flag here is read from the fixed experiment name "MY_NEW_APP_HOME".
        val isBranchA = globalConfigUtil.isExperimentGroup("MY_NEW_APP_HOME", "Branch A", false)
        tabs.forEach { tab ->
            val tabId = MainTabs.getTabId(tab)
            if (!fragments.containsKey(tabId)) {
                fragments[tabId] = TabFragmentFactory.create(tab, showMerchantTab, isBranchA)
            }
        }
        // switchFragment does nothing if the first tab is already the current one.
        switchFragment(MainTabs.getTabId(tabs.first()))
    }

    /**
     * Shows the scan overlay only when QR_SCAN is present and the tab count is valid. It uses the
     * theme's background file when one is given, or else the bundled drawable.
     */
    private fun initQrTabIfAvailable() {
        if (tabs.contains("QR_SCAN") && MainTabs.isValidTabCount(tabs)) {
            with(dataBinding) {
                ivQrTabBackground.show()
                val background = BottomNavigationUtils.getColorThemeBean()?.tabBar?.qr?.background
                if (!background.isNullOrEmpty()) {
                    ImageLoader.load(ivQrTabBackground,
                        File(background),
                        R.drawable.ic_home_qr_tab_bg
                    )
                } else {
                    ImageLoader.load(ivQrTabBackground,
                        R.drawable.ic_home_qr_tab_bg,
                        R.drawable.ic_home_qr_tab_bg
                    )
                }
                lavQrTab.show()
                val composition = BottomNavigationUtils.getComposition(
                    lavQrTab.context,
                    BottomNavigationUtils.getColorThemeBean()?.tabBar?.qr?.icon,
                    R.raw.anim_home_qr
                )
                // -1 makes the animation loop indefinitely.
                composition.setRepeatCount(-1)
                lifecycleScope.launch {
                    // The block runs again on each RESUMED entry, restarting the animation
                    // whenever the screen comes back.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        composition.start()
                    }
                }
                lavQrTab.setImageDrawable(composition)
            }
        } else {
            dataBinding.lavQrTab.gone()
            dataBinding.ivQrTabBackground.gone()
        }
    }

    private fun updateContentState(tabs: List<String>) {
        if (tabs.contains("QR_SCAN") && !MainTabs.isValidTabCount(tabs)) {
            showErrorView()
        } else
            showContentView()
    }

    /**
     * Collects the reminders flow only for its side effects; the emitted values are discarded.
     */
    private fun fetchReminders() {
        lifecycleScope.launch {
            mainViewModel.fetchReminders().collect()
        }
    }

    // 检查用户账户状态
    fun checkAccountStatus() {
        // Posted to the UI thread because onScanClick reaches it from an IO coroutine through the
        // permission callback.
        runOnUiThread {
            showAccountStatusPopup()
        }
    }

    /**
     * The guard is reset for every status, so a loading emission also allows a new request. On
     * success with data the cached info, payment state and reminders are refreshed, and the
     * initial popups are queued once, or again when ShowCreditPop is true.
     */
    private fun handleUserInfoResult(resource: Resource<UserInfo>) {
        userInfoRequested = false
        if (resource.status == Status.SUCCESS) {
            val info = resource.data
            if (info != null) {
                userInfo = info
                updatePaymentMethodState()
                fetchReminders()

                val showCredit = intent.getBooleanExtra("ShowCreditPop", false)
                intent.removeExtra("ShowCreditPop")
                if (!creditPopShown || showCredit) {
                    lifecycleScope.launch {
                        // Set inside the coroutine, before the popups are queued.
                        creditPopShown = true
                        showInitialPopups()
                    }
                }
            }

            // EnterHome is tracked only without merchants. UN_APPLIED without a method sends
            // "null", NORMAL without a method sends "personalInfo", and UN_APPLIED with a method
            // sends "cardInfo"; other combinations send nothing. The values come from the cached
            // userInfo, which may be older when the result carried no data.
            val globalConfig = globalConfigUtil.getGlobalConfig()
            if (globalConfig == null || !globalConfig.showMerchants) {
                val status = userInfo?.creditInfoNewFlow?.status
                val hasPaymentMethod =
                    userInfo?.paymentConfig?.hasUsablePaymentMethod(true) ?: false
                if (status != null) {
                    when {
                        status == "UN_APPLIED" && !hasPaymentMethod -> {
                            Analytics.track(
                                ActionOuterClass.Action.EnterHome,
                                location = AnalyticsPage(
                                    Page.PageName.Home,
                                    mapOf("pageSessionId" to pageSessionId)
                                ),
                                params = mapOf("info" to "null"),
                            )
                        }

                        status == "NORMAL" && !hasPaymentMethod -> {
                            Analytics.track(
                                ActionOuterClass.Action.EnterHome,
                                location = AnalyticsPage(
                                    Page.PageName.Home,
                                    mapOf("pageSessionId" to pageSessionId)
                                ),
                                params = mapOf("info" to "personalInfo"),
                            )
                        }

                        status == "UN_APPLIED" && hasPaymentMethod -> {
                            Analytics.track(
                                ActionOuterClass.Action.EnterHome,
                                location = AnalyticsPage(
                                    Page.PageName.Home,
                                    mapOf("pageSessionId" to pageSessionId)
                                ),
                                params = mapOf("info" to "cardInfo"),
                            )
                        }
                    }
                }
            }
        } else if (resource.status == Status.FAILED) {
            // A failed request still queues the initial popups, using whatever userInfo is cached,
            // possibly null.
            lifecycleScope.launch {
                showInitialPopups()
            }
        }
    }

    private suspend fun showInitialPopups() {
        homePopupHelper.addPopup(100, userInfo?.creditInfoNewFlow)
        homePopupHelper.fireChecking(100)
    }

    private fun updateMeTabBadge(mainRedPoint: Boolean) {
        // The Me badge shows when any of the three is true: the worker flag, a missing payment
        // method or an email dot.
        val showRedPoint =
            mainRedPoint || needsPaymentMethod || userInfo?.emailDot() == true
        BottomNavigationUtils.updateSingleBadge(
            dataBinding.newBottomNavigation,
            R.id.tab_me_id,
            showRedPoint
        )
    }

    /**
     * Delivered on the main thread by EventBus. The Flutter side is logged out with the cached
     * user id, or "" when none is cached, before the cache is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        BridgeManager.instance.getFlutterFramework().logout(userInfo?.userId ?: "")
        userInfo = null
        moengageManager.logout()
    }

    /**
     * The device uploads start at once when MoEngage is already enabled; otherwise they start from
     * the init completion callback.
     */
    private fun bindMoEngage() {
        EventTracker.bindMoEngage(this)

        fun setupLifecycleObservers() {
            lifecycleScope.launch {
                deviceInfoService.uploadAppInstallTime()
            }
            lifecycleScope.launch {
                mainViewModel.uploadDeviceInfo()
            }
        }

        if (moengageManager.enabled) {
            setupLifecycleObservers()
        } else {
            moengageManager.init(userRepo.getUserInfo()?.userId, mobileService) {
                setupLifecycleObservers()
            }
        }
    }

    private fun isGuideStepEnabled(step: GuideStepConfig): Boolean {
        // A step without an A/B test is always enabled; with one it depends on the user being in
        // the named branch.
        return step.abtest?.let { abtest ->
            globalConfigUtil.isExperimentGroup(
                abtest.abtestName,
                abtest.abtestBranch,
                false
            )
        } ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On recreation the deep-link extra is removed before super.onCreate runs, so a restored
        // instance does not see it.
        if (null != savedInstanceState) {
            intent.removeExtra("deepLink")
        }
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy so that LogoutEvent reaches onLogout.
        EventBus.getDefault().register(this)
        bindMoEngage()
        // Makes this activity the receiver of Flutter method calls, which end in onMethodCall.
        FlutterMethodCallBridge.instance().setMethodCallHandler(this)
        LoginUtils.updateTotpResponse()
        LogSdk.setMethodCallHandler(LogConfigMapper.map(remoteConfigService.getDynamicConfigJson()))
        searchLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // RESULT_OK answers the pending Flutter call with the "resultMap" extra, and any
                // other code answers it with null; the call is then cleared so it is answered at
                // most once.
                if (it.resultCode == Activity.RESULT_OK) {
                    val data = it.data
                    //获取数据
                    val result = data?.getSerializableExtra("resultMap")
                    pendingResult?.success(result)
                } else {
                    pendingResult?.success(null)
                }
                pendingResult = null

            }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The Flutter guide listener is removed after super.onDestroy, so a late event cannot queue a
     * guide.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        guideListener?.remove()
    }

    /**
     * Reloads the global config on IO and posts each outcome to the UI thread: refreshed tabs on
     * success, the error view on failure, and the loading view while pending.
     */
    override fun onReload() {
        showLoadingView()
        lifecycleScope.launch(Dispatchers.IO) {
            globalConfigUtil.loadConfigThen()
                .onSuccess { runOnUiThread { refreshTabs() } }
                .onFailed { _, _, _ -> runOnUiThread { showErrorView() } }
                .onLoading { runOnUiThread { showLoadingView() } }
                .collect()
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies any intent tab first, so the switches below run against the selected tab.
        handleTabIntent()

        val from = intent.getStringExtra("From")
        val nextDestination = intent.getStringExtra("destination")
        // Both extras are removed at once, so only this resume sees them.
        intent.removeExtra("From")
        intent.removeExtra("destination")

        // Runs only after a credit success and when no onboarding is open. A locked payment method
        // takes priority; otherwise the home fragment type chooses the next step: payment code,
        // confirm page, camera permission for scan, or the congratulations page.
        if (from == "CREDIT_SUCCESS" && !mainViewModel.isOpenOnboarding) {

            when {
                paymentIntentHelper.isPaymentMethodLocked() -> {
                    paymentIntentHelper.showDurexBurryVisible(true)
                }

                (fragments[MainTabs.getTabId("HOME")] is FlutterHomePageFragment) -> {
                    if (nextDestination == "/path/payment/code") {
                        Timber.i("navigator /path/payment/code")
                        val postcard = ARouter.getInstance().build("/path/payment/code")
                        postcard.withString("From", "CREDIT_SUCCESS_TO_PAYMENT_CODE").navigation()
                    } else if (nextDestination == "/path/payment/confirm_page") {
                        // A missing or non-matching extra becomes null, and toJson falling back to
                        // "" still sends a data parameter.
                        val serializableExtra =
                            intent.getSerializableExtra("user_info_for_bury_point")
                        val userInfoForBuryPoint = serializableExtra as? UserInfoForBuryPoint
                        val options = RouteRequest.RouteRequestBuilder()
                            .path("/path/payment/confirm_page")
                            .param("data", JsonUtils.toJson(userInfoForBuryPoint) ?: "")
                            .build()
                        FlutterPageNavigator().navigate(options)
                    } else {
                        // Dangerous Permission
                        AtomePermission.requestFromActivity(
                            activity = this,
                            list = listOf(Manifest.permission.CAMERA),
                            onDenied = { notifyCameraDenied() },
                            onDeniedForever = { showCameraSettings() },
                            onAction = {
                                checkAccountStatus()
                            }
                        )
                    }
                }

                // No Merchant
                (fragments[MainTabs.getTabId("HOME")] is NoMerchantHomeFragment) -> {
                    Timber.i("navigationTo /payment/congratulations")
                    ARouter.getInstance().build("/payment/congratulations").navigation(null)
                }
            }
        }
        // The onboarding flag is cleared on every resume, so it affects only the resume that
        // follows it.
        mainViewModel.isOpenOnboarding = false
        // User info is refreshed on each resume, with the guard preventing overlapping requests.
        refreshUserInfo()

        // The update-needed dialog is shown once per flag; the extra is removed before the dialog
        // appears.
        if (intent?.getBooleanExtra("deepLinkUnSupported", false) == true) {
            intent?.removeExtra("deepLinkUnSupported")

            AtomeDialog.Builder(this)
                .title(getStringRes(R.string.app_update_needed))
                .message(getStringRes(R.string.app_update_needed_content))
                .primaryButton(getStringRes(R.string.update))
                .secondaryButton(getStringRes(R.string.paylater_cancel))
                .setCancelable(false)
                .onPrimary {
                    openAppUpdate()
                }
                .onSecondary { }
                .show(this)
        }
        val alert = intent?.getParcelableExtra<DeepLinkAlert>("deepLinkAlert")
        if (alert != null) {
            intent?.removeExtra("deepLinkAlert")
            AtomeDialog.Builder(this)
                .title(alert.content)
                .primaryButton(alert.btnOk)
                .dialogCode(alert.dialogCode)
                .show(this)
        }

        if (intent?.getBooleanExtra("SCAN", false) == true) {
            intent?.removeExtra("SCAN")
            onScanClick()
        }

        // A review deferred by an earlier resume launches now, but only while the app is in the
        // foreground.
        if (pendingInAppReview && com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            pendingInAppReview = false
            InAppReview.launch(ActivityUtils.getTopActivity())
        }
        if (intent?.getBooleanExtra("SHOW_IN_APP_REVIEW", false) == true) {
            intent?.removeExtra("SHOW_IN_APP_REVIEW")
            val deepLink = intent?.getStringExtra("deepLink")
            // With a deep link present the review is deferred to the next resume, since the
            // pending check above has already run for this one.
            if (!deepLink.isNullOrEmpty()) {
                pendingInAppReview = true
            } else if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                InAppReview.launch(ActivityUtils.getTopActivity())
            }
        }
        val deepLinkDiagnosticInfo = intent?.getStringExtra("deepLink")
        if (deepLinkDiagnosticInfo != null) {
            // Diagnostic event tagged "L5" with the raw link before it is handled.
            Analytics.track(
                ActionOuterClass.Action.ATOME_APP_DEBUG,
                params = mapOf("sourceUrl" to deepLinkDiagnosticInfo, "trackPoint" to "L5")
            )
        }
        if (!intent?.getStringExtra("deepLink").isNullOrEmpty()) {
            // The link is handled on IO, and the extra is removed only after handling returns.
            lifecycleScope.launch(Dispatchers.IO) {
                deepLinkHandler.handleStringUrl(intent?.getStringExtra("deepLink"))
                intent?.removeExtra("deepLink")
            }
        }
        // Any screen other than BILLS dismisses the transparent web view on resume.
        if (currentTab != MainTabs.getTabId("BILLS")) {
            dismissTransparentWebView()
        }
    }

    /**
     * Extras are copied one by one onto getIntent(), which onResume reads. Every copy overwrites,
     * so an extra missing from the new intent becomes null or false and clears a stale value. Tab
     * and sub-tab go straight into the pending fields.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pendingTab = intent.getStringExtra("tab")
        pendingSubTab = intent.getStringExtra("subTab")
        tabNeedReload = intent.getBooleanExtra("tab_need_reload", false)
        getIntent().putExtra(
            "ShowCreditPop",
            intent.getBooleanExtra("ShowCreditPop", false)
        )
        getIntent().putExtra("From", intent.getStringExtra("From"))
        getIntent().putExtra(
            "deepLinkAlert",
            intent.getParcelableExtra<DeepLinkAlert>("deepLinkAlert")
        )
        getIntent().putExtra(
            "deepLinkUnSupported",
            intent.getBooleanExtra("deepLinkUnSupported", false)
        )
        getIntent().putExtra("SCAN", intent.getBooleanExtra("SCAN", false))
        getIntent().putExtra("deepLink", intent.getStringExtra("deepLink"))
        getIntent().putExtra(
            "SHOW_IN_APP_REVIEW",
            intent.getBooleanExtra("SHOW_IN_APP_REVIEW", false)
        )
        getIntent().putExtra("destination", intent.getStringExtra("destination"))
        getIntent().putExtra(
            "user_info_for_bury_point",
            intent.getSerializableExtra("user_info_for_bury_point")
        )
    }

    override fun onReceivedMessage(messageType: MessageType, isSuccess: Boolean, messageMap: Map<String, Any?>) {
        // Messages are forwarded to Flutter through MethodEvent; the type and success flag are not
        // used here.
        MethodEvent.onReceivedMessage(messageMap)
    }

    override fun currentTabName(): String {
        // "" when the current id has no tab key.
        return MainTabs.getTabKeyById(currentTab) ?: ""
    }

    /**
     * Applied on the main thread, and only when tabType is the key of the visible tab.
     */
    fun switchTabIconToRocket(tabType: String, selected: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (tabType == MainTabs.getTabKeyById(currentTab)) {
                BottomNavigationUtils.switchTabIcon(
                    this@MainActivity,
                    dataBinding.newBottomNavigation,
                    currentTab,
                    selected
                )
            }
        }
    }

    override fun onEventHandlerReady(handler: EventHandler?) {
        // The fallback handler is attached before the event handler is bound to this activity.
        atomeMethodCallHandler.attach(this)
        handler?.bind(this)
    }

    override fun provideMoengageManager(): MoEngageManager {
        return moengageManager
    }

    // region MethodCallHandler
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The matched branches answer here and return. Anything unmatched, or a "getTheme" call
        // that threw, falls to the injected handler.
        when (call.method) {
            "switchTabIconToRocket" -> {
                try {
                    // A missing argument answers null and leaves onMethodCall at once, skipping
                    // the success call below.
                    val tabName = call.argument<String>("tabName") ?: return result.success(null)
                    val show = call.argument<Boolean>("show") ?: return result.success(null)
                    if (tabName == MainTabs.getTabKeyById(currentTab)) {
                        BottomNavigationUtils.switchTabIcon(
                            this,
                            dataBinding.newBottomNavigation,
                            currentTab,
                            show
                        )
                    }
                } catch (exception: Exception) {
                    Timber.e(exception)
                }
                result.success(null)
                return
            }
            "refreshUserInfo" -> {
                refreshUserInfo()
                result.success(null)
                return
            }
            "triggerIVS" -> {
                val referenceId = handleIvsCall(call, result, flutterTaskFactory)
                // The returned reference id is recorded in referenceIds as an IVS message.
                referenceIds[referenceId] = MessageType.MESSAGE_TYPE_IVS
                return
            }
            "callNativeSearchService" -> {
                // The result is kept until SearchActivity returns. It is answered with the
                // "resultMap" extra on RESULT_OK and with null otherwise.
                pendingResult = result
                val scenes = call.argument<Int?>("scenes")
                // Without "scenes" no search page is opened and the call is answered with null.
                scenes?.let {
                    // Bad JSON yields null args. For example, a missing "data" becomes "",
                    // JSONObject("") throws, and only search_source is sent.
                    val searchArgs = kotlin.runCatching {
                        val jsonString = call.argument<String>("data") ?: ""
                        println("search Args $jsonString")
                        val json = JSONObject(jsonString)
                        SearchArgs(
                            source = it,
                            showHotWords = json.optBoolean("showHotWords"),
                            enableHistory = json.optBoolean("enableHistory"),
                            showFollow = json.optBoolean("showFollow"),
                            showTitle = json.optBoolean("showTitle"),
                            showLinkWords = json.optBoolean("showLinkWords"),
                            searchResultAction = json.optString("searchResultAction"),
                        )
                    }.getOrNull()
                    val bundle = Bundle()
                    bundle.putInt("search_source", it)
                    if (searchArgs != null) {
                        bundle.putSerializable("search_args", searchArgs)
                    }
                    val intent = Intent(this, SearchActivity::class.java)
                    intent.putExtras(bundle)
                    searchLauncher.launch(intent)
                }
                // Clears the stored result so the launcher callback cannot answer this call a
                // second time.
                if (scenes == null) {
                    pendingResult = null
                    result.success(null)
                }
                return
            }
            "getTheme" -> {
                try {
                    // Arguments that are not a map throw here; the exception is caught and logged.
                    val tabName = (call.arguments as Map<*, *>)["tabName"] as? String
                    if (tabName == "HOME") {
                        result.success(
                            mapOf(
                                "style" to BottomNavigationUtils.getColorThemeBean()?.page?.home?.style,
                                "logo" to BottomNavigationUtils.getColorThemeBean()?.page?.home?.logo,
                                "background" to BottomNavigationUtils.getColorThemeBean()?.page?.home?.background
                            )
                        )
                    } else {
                        result.success(null)
                    }
                } catch (exception: Exception) {
                    Timber.e(exception)
                }
                return
            }
        }
        // Reached by every method name not matched above.
        atomeMethodCallHandler.onMethodCall(call, result)
    }

    fun selectTab(tabName: String, show: Boolean) {
        // Maps the Flutter tab names to badge ids. Unknown names give 0 and are ignored, and the
        // badge update is posted to the UI thread.
        val tabId = when (tabName) {
            "home" -> R.id.tab_home_id
            "finance", "bills" -> R.id.tab_bills_id
            "me" -> R.id.tab_me_id
            else -> 0
        }

        if (tabId != 0) {
            runOnUiThread {
                BottomNavigationUtils.updateSingleBadge(
                    dataBinding.newBottomNavigation,
                    tabId,
                    show
                )
            }
        }
    }
    // endregion

    fun notifyCameraDenied() {
        // Posted to the UI thread because permission callbacks can come from the scan coroutine.
        runOnUiThread {
            Toast.makeText(this, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
        }
    }

    // Ask the user to grant the camera permission in settings
    fun showCameraSettings() {
        runOnUiThread {
            DialogUtils.showPermissionSettingDialog(this, R.string.request_camera_title, R.string.camera_open_seting)
        }
    }

    /**
     * A tab with no fragment is ignored and currentTab is left unchanged. Otherwise the old
     * fragment is hidden and the target is added the first time or shown later, so each tab keeps
     * its state.
     */
    private fun switchFragment(menuId: Int) {
        if (currentTab == menuId) return

        val targetFrag = fragments[menuId] ?: return
        supportFragmentManager.beginTransaction().apply {
            fragments[currentTab]?.let { hide(it) }
            if (!targetFrag.isAdded) add(R.id.container, targetFrag)
            else show(targetFrag)
            // Allowing state loss lets the switch commit after onSaveInstanceState, where a plain
            // commit would throw.
            commitAllowingStateLoss()
        }
        currentTab = menuId
    }

    /**
     * Tracks the click, then fetches fresh user info behind a loading view. With data it requests
     * the camera and then checks the account status; without data it shows the error message, or
     * "" when there is none.
     */
    override fun onScanClick() {
        // To scan
        lifecycleScope.launch(Dispatchers.IO) {
            Analytics.track(
                ActionOuterClass.Action.ScanCodeClick,
                location = AnalyticsPage(
                    Page.PageName.Home,
                    mapOf("pageSessionId" to pageSessionId)
                )
            )
            appsFlyer.trackEvent(this@MainActivity, "Scan_Click")
            LoadingUtils.showLoading(this@MainActivity)
            val resource = userRepo.requestUserInfo()
            val data = resource?.data
            LoadingUtils.hideLoading(this@MainActivity)
            if (data != null) {
                userInfo = data
                AtomePermission.requestFromActivity(
                    activity = this@MainActivity,
                    list = listOf(Manifest.permission.CAMERA),
                    onDenied = { notifyCameraDenied() },
                    onDeniedForever = { showCameraSettings() },
                    onAction = {
                        checkAccountStatus()
                    }
                )
            } else {
                // The toast is shown from a main-thread scope because this code is running on IO.
                MainScope().launch {
                    ToastUtils.showToast(resource?.message ?: "", ToastType.FAIL)
                }
            }
        }
    }

    /**
     * Does nothing without cached info. UN_APPLIED or NORMAL opens the scanner and AUDITING shows
     * the auditing dialog. Any other status shows the blocked dialog when overdue, or else the
     * customer-service dialog with the configured email.
     */
    private fun showAccountStatusPopup() {
        val info = this.userInfo ?: return
        Analytics.track(
            ActionOuterClass.Action.UserInfoRequestResult,
            params = mapOf("userStatus" to info.personalInfo?.userStatus),
        )
        val status = info.creditInfoNewFlow?.status
        if (status == "UN_APPLIED" || status == "NORMAL") {
            Timber.i("navigationTo /path/scan")
            ARouter.getInstance().build("/path/scan").navigation(null)
        } else if (status == "AUDITING") {
            AtomeDialog.Builder(this)
                .title(getStringRes(R.string.prompt_account_auditing))
                .primaryButton(getStringRes(R.string.ok))
                .dialogCode("ApplicationError")
                .setCancelable(false)
                .onPrimary { }
                .show(this)
        } else {
            if (info.creditInfoNewFlow?.isOverdue == true) {
                AtomeDialog.Builder(this)
                    .title(getStringRes(R.string.popup_account_blocked_content))
                    .primaryButton(getStringRes(R.string.ok))
                    .dialogCode("ApplicationError")
                    .setCancelable(false)
                    .onPrimary { }
                    .show(this)
            } else {
                val emailAddr = BridgeManager.instance.config.getCustomerEmail()
                // The customer email fills the placeholder in the contact message, and the primary
                // button copies it.
                AtomeDialog.Builder(this)
                    .title(getStringRes(R.string.popup_account_aml_blocked))
                    .message(
                        getStringRes(
                            R.string.contact_customer_service_via_x,
                            *arrayOf(emailAddr)
                        )
                    )
                    .primaryButton(getStringRes(R.string.copy_email_adress))
                    .secondaryButton(getStringRes(R.string.atome_close))
                    .dialogCode("CustomerSupport")
                    .setCancelable(false)
                    .onPrimary { copyEmailToClipboard(emailAddr) }
                    .show(this)
            }
        }
    }

    private fun copyEmailToClipboard(email: String?) {
        // A missing clipboard service is skipped, but the copied toast is still shown.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("Label", email)
        clipboard?.setPrimaryClip(clip)
        ToastUtils.showToast(getStringRes(R.string.email_has_been_copied), ToastType.SUC)
    }

    private fun openAppUpdate() {
        // The store page opens from whatever activity is on top, not necessarily this one.
        val activity: Activity = ActivityUtils.getTopActivity()
        AppUpdateUtils.openMarket(activity)
    }

    private fun refreshUserInfo() {
        // Only one request can be in flight; handleUserInfoResult clears the flag.
        if (!userInfoRequested) {
            userInfoRequested = true
            mainViewModel.getUserInfo()
        }
    }

}
