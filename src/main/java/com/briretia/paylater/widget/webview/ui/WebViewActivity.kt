/*
 * Hosts a routed web page in a DSBridge web view and connects it to native features: toolbar and
 * bottom bar, merchant rewards and saved pages, address autofill, offline web packages, and
 * sub-flows such as identity checks and KYC. Arguments are injected by the router in
 * initViewBinding; initToolBar and initWebView then set up the page from them. The page talks back
 * through the JsBridgeCallback overrides, and native code reaches the page through callHandler.
 * Lifecycle changes are queued in waitingState and replayed to the page only after onH5Ready,
 * together with any pending sub-flow results tracked in referenceIds. Optionally the chain of URLs
 * loaded from the first page is collected and reported once, either when a load finishes or when a
 * timeout fires.
 */
package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import androidx.activity.result.launch
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewCompat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.OnlineMerchantInfo
import com.briretia.commonbiz.router.MessageRouter
import com.briretia.commonbiz.router.MessageType
import com.briretia.commonbiz.router.setRouterResult
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.Address
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.toLanguageCode
import com.briretia.core.events.ShowDeliveryPopupEvent
import com.briretia.core.network.vo.Status
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.dp
import com.briretia.core.utils.expandTouchArea
import com.briretia.core.utils.getDrawableRes
import com.briretia.core.utils.ResourceUtils.getString as getStringRes
import com.briretia.core.utils.gone
import com.briretia.core.utils.goneIf
import com.briretia.core.utils.LoadingUtils.hideLoading
import com.briretia.core.utils.invisible
import com.briretia.core.utils.FeatureFlags.isDebug as isDebugBuild
import com.briretia.core.utils.isFullScreen
import com.briretia.core.utils.setFullScreen
import com.briretia.core.utils.LoadingUtils.showLoading
import com.briretia.core.utils.ToastUtils.showToast
import com.briretia.core.utils.setThrottleClickListener as throttleClick
import com.briretia.core.utils.toJsonString
import com.briretia.core.utils.ToastUtils.showToast as toast
import com.briretia.core.utils.visible
import com.briretia.offlinepackage.OffLineMode
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.challenge.task.KycFinishedTask
import com.briretia.paylater.challenge.task.WebTaskProvider
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.KYCFlowManager
import com.briretia.paylater.moudle.kyc.task.ComposeFlowDataTask
import com.briretia.paylater.moudle.kyc.task.FetchEnumTypesTask
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixMap
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixTransfer
import com.briretia.paylater.moudle.kyc.task.KycRequest
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixToPageListTask
import com.briretia.paylater.moudle.kyc.task.ParseCreditApplicationFlowTask
import com.briretia.paylater.moudle.kyc.task.PeekTaskWrapper
import com.briretia.paylater.moudle.kyc.task.TaskChainBuilder
import com.briretia.paylater.moudle.kyc.task.TaskContext
import com.briretia.paylater.moudle.kyc.task.TaskContextHelper
import com.briretia.paylater.moudle.main.ui.jsonToMap
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel
import com.briretia.paylater.moudle.paymentService.PaymentServiceManager
import com.briretia.paylater.utils.SoftInputAdjuster
import com.briretia.paylater.utils.showToastWithAction
import com.briretia.paylater.weboffline.DefaultOfflineListener
import com.briretia.paylater.weboffline.OfflineListener
import com.briretia.paylater.weboffline.OfflineTracker
import com.briretia.paylater.weboffline.WebOfflineViewModel
import com.briretia.paylater.weboffline.offlinePackageNameOf
import com.briretia.paylater.widget.AutofillConfirmPopup
import com.briretia.paylater.widget.webview.JsEvaluator
import com.briretia.paylater.widget.webview.NativeAndroidInterface
import com.briretia.paylater.widget.webview.common.JsBridgeCallback
import com.briretia.paylater.widget.webview.common.WebJsApi
import com.briretia.paylater.widget.webview.ui.sheet.AtomeCardGuideBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.AtomeCardInfoBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.MerchantInfoBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.MerchantPromotionBannersBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsPagesBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesBottomSheet
import com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import com.briretia.paylater.work.WorkerManager
import com.blankj.utilcode.util.KeyboardUtils
import cookie.AppCookieJar
import app.paylater.binding.ActivityWebviewBinding
import guide.GuideTipsHelper
import scroll.ScrollListener as OnScrollChangedListener
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moengage.MoEngageManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import payment.PaymentIntent as IPaymentIntent
import proto.ActionOuterClass
import proto.Page
import com.briretia.core.service.IMobileService
import services.IRemoteConfigService
import storage.MmkvManager
import timber.log.Timber
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Routed activity that also implements JsBridgeCallback, so one object serves both as the screen
 * and as the target of the page's bridge calls; subclasses can hook in through onArgumentsReady,
 * refreshBrowserStyle, initToolBar and exitPage.
 */
@Route(path = "/path/webview")
open class WebViewActivity : HiltWebViewActivity(), JsBridgeCallback {

    @Inject
    lateinit var userRepo: UserRepo

    @Inject
    lateinit var appsFlyer: AppsFlyerService

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var webOfflineViewModel: WebOfflineViewModel

    @Inject
    lateinit var deviceInfoService: DeviceInfoService

    @Inject
    lateinit var iMobileService: IMobileService

    @Inject
    lateinit var paymentIntent: IPaymentIntent

    @Inject
    lateinit var enumTypesHelper: EnumTypesHelper

    @Inject
    lateinit var iRemoteConfigService: IRemoteConfigService

    @Inject
    lateinit var moEngageManager: MoEngageManager

    @Inject
    lateinit var webTask: WebTaskProvider

    /**
     * Filled by ARouter.inject in initViewBinding from the "arguments" object that buildPostcard,
     * navigate and navigateWithPath attach; it stays null until then, so nothing may read it
     * earlier.
     */
    @Autowired(name = "arguments")
    @JvmField
    var arguments: Arguments? = null

    /**
     * Set by the page through setWebGoBackEnabled; when true, onBackPressed asks the page before
     * using native history.
     */
    private var webGoBackEnabled = false
    private var pageTitle: String? = null
    private lateinit var webViewClient: AACWebViewClient
    private lateinit var jsEvaluator: JsEvaluator

    /**
     * Running scroll distance in the current direction, in pixels; scrollListener resets it
     * whenever the direction flips or the toolbar toggles.
     */
    private var scrollOffset = 0
    /**
     * Last scroll step seen, kept only so the next step can tell whether the direction changed.
     */
    private var scrollDelta = 0

    /**
     * Tracks which navigation icon is currently set, so the showBackIcon observer only swaps the
     * drawable when the value really changes.
     */
    private var navigationIconState = false
    /**
     * Id whose message is peeked and sent with each replayed RESUME; saved and restored across
     * instance state.
     */
    private var referenceId: String? = null

    private var jsApi: WebJsApi? = null
    /**
     * True while a transparent web view is shown over this page; addWaitingState drops states
     * while it is set, so the page beneath gets no pause or resume events then.
     */
    private var paused = false
    /**
     * Timer that closes URL chain collection as timed out; restarted on every collected load
     * event.
     */
    private var urlCollectionTimeoutJob: Job? = null
    /**
     * Bridge callbacks held between launching a contract and receiving its result; the launcher
     * results complete whichever handler was stored last.
     */
    private var bindEmailHandler: CompletionHandler<Any?>? = null
    private var pickContactHandler: CompletionHandler<Any?>? = null
    private var nativeAndroidBridge: NativeAndroidInterface? = null
    /**
     * Set by onH5Ready and restored from saved state; until it is true, dispatchWaitingState keeps
     * the queue.
     */
    private var hasLoadCompleted = false // 页面是否加载完成
    /**
     * Guards against opening a second autofill popup; reset only by the popup's cancel or dismiss
     * callback.
     */
    private var isAutofillDialogShowing = false

    /**
     * Handed to AppWebChromeClient; each file chooser request from the page starts a
     * FileChooserLauncher with the page's callback and parameters.
     */
    private val fileChooserHandler: (WebView, ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean =
        { _, callback, params -> FileChooserLauncher(callback, params).launch() }

    /**
     * Script run by injectAutofillScript; filled from the cache or, when the cache is blank, from
     * mainViewModel in loadAutofillScript.
     */
    private var autofillScript = ""
    /**
     * Lifecycle states that happened before the page said it was ready, replayed in arrival order
     * by dispatchWaitingState.
     */
    private val waitingState: MutableList<State> = mutableListOf() // 页面加载完成之前的生命周期

    val webViewModel: WebViewModel by viewModels()

    private val mainViewModel: MainViewModel by viewModels()
    private val webMerchantViewModel: WebMerchantViewModel by viewModels()

    /**
     * Fields offered in the autofill popup; insertion order is kept, and requestAutofill reuses it
     * without reloading once it is non-empty.
     */
    private var autoFillData: MutableMap<String, Any?> = LinkedHashMap()
    /**
     * Turned off in initWebView unless the arguments ask for collection, and turned off for good
     * by finishUrlCollection, so each page reports at most once.
     */
    private var isUrlChainCollecting = true
    /**
     * Distance in pixels that must scroll in one direction before the toolbar hides or shows
     * again.
     */
    private val toolbarToggleThreshold = 48.dp
    private var isToolbarShown = true
    /**
     * Two layouts cloned from the root by initToolbarConstraints; hideToolbar and showToolbar
     * animate between them.
     */
    private val toolbarShownConstraints = ConstraintSet()
    private val toolbarHiddenConstraints = ConstraintSet()
    /**
     * Asset loader used by the web view client; initWebView and the offline-package paths replace
     * it with the one for the page host.
     */
    private var webAssetConfig: WebViewAssetLoader? =
        BridgeManager.instance.appBridge.defaultWebAssetConfig()

    // Hides or shows the toolbar once the accumulated scroll passes the threshold
    private val scrollListener = object : OnScrollChangedListener {
        // Worked example with a threshold of 48: downward steps of 20, 20 and 20 bring the offset
        // to 20, 40 and 60, which passes 48, so the toolbar hides and the offset returns to 0. A
        // later step of -30 flips the direction, so that step is dropped by the reset, and upward
        // scrolling must then pass -48 again before the toolbar shows.
        override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
            val dy = top - oldTop
            scrollOffset += dy
            // A negative product means the previous and current steps point opposite ways, so the
            // distance counted in the old direction is thrown away.
            if (scrollDelta * dy < 0) {
                scrollOffset = 0
            }
            // The isToolbarShown checks keep each transition from repeating while the user keeps
            // scrolling the same way.
            if (isToolbarShown && scrollOffset > toolbarToggleThreshold) {
                scrollOffset = 0
                isToolbarShown = false
                hideToolbar()
            }
            if (!isToolbarShown && scrollOffset < -toolbarToggleThreshold) {
                scrollOffset = 0
                isToolbarShown = true
                showToolbar()
            }
            scrollDelta = dy
        }
    }

    /**
     * Ordered set, so URLs visited more than once are stored only at their first position and the
     * report keeps the first-seen order.
     */
    private val urlChain = LinkedHashSet<String>()

    /**
     * The contact result map is turned into a JSON object and completes the handler stored by
     * pickContact.
     */
    private val pickContactLauncher = registerForActivityResult(PickContact(this)) { result: Map<String, Any?> ->
        pickContactHandler?.complete(JSONObject(result))
    }

    /**
     * Same pattern as contact picking; the handler stored by bindEmail receives the result map as
     * JSON.
     */
    private val bindEmailLauncher = registerForActivityResult(BindEmailContract()) { result: Map<String, Any?> ->
        bindEmailHandler?.complete(JSONObject(result))
    }

    /**
     * Reports a finished offline package check to both the analytics debug event and
     * OfflineTracker, with the time taken, the current page URL, the worker state and the cached
     * package version.
     */
    private fun reportOfflineUpdated(offlineType: String, duration: Long, workerState: String?) {
        Analytics.track(
            ActionOuterClass.Action.ATOME_APP_DEBUG,
            params = mapOf(
                "type" to "h5_event_loading",
                "offlineType" to offlineType,
                "duration" to duration.toString()
            )
        )
        // The version is read from the cache at report time, so after an update it is the new
        // version.
        OfflineTracker.report(
            offlineType,
            mapOf(
                "code" to "SUCCESS",
                "scene" to "openWeb",
                "action" to "updated",
                "url" to dataBinding.webView.url.toString(),
                "workerState" to workerState,
                "duration" to duration.toString(),
                "version" to CommonCache.getInstance().offlineVersion(offlineType)
            )
        )
    }

    private fun updateProgress(progress: Int) {
        dataBinding.progressBar.progress = progress
        // Any value below 100 keeps the bar visible; reaching 100 hides it.
        if (progress != 100) {
            dataBinding.progressBar.goneIf(false)
        } else {
            dataBinding.progressBar.goneIf(true)
        }
    }

    private fun notifySubFlowResult(result: String?) {
        // The JS handler gets the result parsed into one JSON object, or no arguments when the
        // result is null; a non-null result that is not a JSON object string makes JSONObject
        // throw.
        dataBinding.webView.callHandler("onSubFlowResult", result?.let { arrayOf(JSONObject(it)) })
    }

    /**
     * Called only through dispatchWaitingState, so the page never gets onPause before it has
     * signalled readiness.
     */
    private fun notifyPause() {
        dataBinding.webView.callHandler("onPause", null as Array<Any>?)
    }

    private fun notifyResume(result: String?) {
        dataBinding.webView.callHandler("onResume", result?.let { arrayOf(JSONObject(it)) })
    }

    /**
     * Sends the open event to analytics and OfflineTracker; unlike the update report it carries no
     * duration or worker state.
     */
    private fun reportOfflineOpen(offlineType: String) {
        Analytics.track(
            ActionOuterClass.Action.ATOME_APP_DEBUG,
            params = mapOf(
                "type" to "open_offline_webview",
                "offlineType" to offlineType,
                "version" to CommonCache.getInstance().offlineVersion(offlineType)
            )
        )
        OfflineTracker.report(
            offlineType,
            mapOf(
                "code" to "SUCCESS",
                "scene" to "openWeb",
                "action" to "open",
                "url" to dataBinding.webView.url.toString(),
                "version" to CommonCache.getInstance().offlineVersion(offlineType)
            )
        )
    }

    /**
     * Passes the current autoFillData map as the one argument of the page's autoFill handler.
     */
    private fun fillAutofillData() {
        Analytics.track(ActionOuterClass.Action.AutofillInfoConfirm)
        dataBinding.webView.callHandler("autoFill", arrayOf<Any>(autoFillData))
    }

    /**
     * With an address, its map replaces the autofill data. Without one, the data is built from the
     * profile, but only when full name, mobile number and email are all non-blank; otherwise no
     * popup is shown. Example: "Mary Ann Lee" gives givenName "Mary Ann" and familyName "Lee",
     * while "Lee" alone gives givenName and fullName "Lee".
     */
    private fun handleAddressResult(address: Address? = null, editable: Boolean = false) {
        if (address != null) {
            autoFillData.clear()
            autoFillData.putAll(address.convertToMap())
            showDeliveryPopupView(editable)
        } else {
            val fullName = userRepo.getUserInfo()?.personalInfo?.fullName
            val mobileNumber = userRepo.getUserInfo()?.personalInfo?.mobileNumber
            val email = userRepo.getUserInfo()?.personalInfo?.email
            // The profile branch adds keys without clearing the map first, so entries already
            // present stay unless overwritten.
            if (!fullName.isNullOrBlank() && !mobileNumber.isNullOrBlank() && !email.isNullOrBlank()) {
                if (fullName.contains(" ")) {
                    autoFillData["familyName"] = fullName.substringAfterLast(" ")
                    autoFillData["givenName"] = fullName.substringBeforeLast(" ")
                } else {
                    autoFillData["givenName"] = fullName
                    autoFillData["fullName"] = fullName
                }
                autoFillData["tel"] = mobileNumber
                autoFillData["email"] = email
                showDeliveryPopupView(editable)
            }
        }
    }

    /**
     * Logs the collected URLs. It sends them to the server only when a merchant brand id is known
     * and the chain is non-empty, but it tracks the analytics event in every case, including the
     * configured timeout in milliseconds.
     */
    private fun reportUrlChain(isTimeout: Boolean) {
        val merchantBrandId = arguments?.merchantBrandId
        val trackingUrl = arguments?.url ?: ""
        Timber.tag("tracer").d("URL chain report: urls=" + urlChain.joinToString() + ", isTimeout=" + isTimeout)
        if (!merchantBrandId.isNullOrEmpty() && urlChain.isNotEmpty()) {
            webViewModel.reportUrlChain(merchantBrandId, trackingUrl, urlChain.toList())
        }
        Analytics.track(
            ActionOuterClass.Action.ATOME_APP_DEBUG,
            params = mapOf(
                "type" to "cashback_url_chain_collection",
                "trackingUrl" to trackingUrl,
                "isSuccess" to (!isTimeout).toString(),
                "isTimeout" to isTimeout.toString(),
                "timeoutConfig" to (iRemoteConfigService.urlChainTimeoutSeconds() * 1000).toString()
            )
        )
    }

    /**
     * Maps the bottom-bar option to its action. Apply and virtual-account options open a deep link
     * on the IO dispatcher, the card-pay options show the stored card for a product line or a
     * guide sheet, and the pay-with option does nothing here because initPaymentButton gives it
     * its own button.
     */
    private fun handleCardButtonClicked(option: WebViewBottomBarPaymentOption, merchant: OnlineMerchantInfo) {
        when (option) {
            WebViewBottomBarPaymentOption.MHP_APPLY_FOR_ATOME_CARD -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    deepLinkHandler.handleStringUrl(
                        "https://app.shop-credit.example/entry?q=eyJ0eXBlIjoiRklOQU5DSUFMX0NBUkQiLCJzdGF0dXMiOiJFTkFCTEVEIiwicXVlcnkiOnt9LCJjb3VudHJ5Q29kZSI6IlNHIn0%3D"
                    )
                }
            }
            WebViewBottomBarPaymentOption.MHP_PAY_WITH_ATOME_CARD -> {
                // Shows the card info sheet only when the bridge says the card feature is enabled;
                // otherwise it shows the guide sheet.
                if (BridgeManager.instance.appBridge.isAtomeCardEnabled()) {
                    showCardInfo("CARD")
                } else {
                    AtomeCardGuideBottomSheet.show(supportFragmentManager)
                }
            }
            WebViewBottomBarPaymentOption.MHP_PAY_WITH_ATOME_VA_PAYLATER,
            WebViewBottomBarPaymentOption.MHP_APPLY_FOR_ATOME_VA_PAYLATER -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Uses the merchant's guidance deep link, which may be null; what happens then
                    // is up to the deep link handler.
                    deepLinkHandler.handleStringUrl(merchant.guidanceInfo?.deeplink)
                }
            }
            WebViewBottomBarPaymentOption.MHP_PAY_WITH_BMI_CARD -> showCardInfo("BMI_CARD")
            WebViewBottomBarPaymentOption.MHP_APPLY_FOR_BMI_CARD -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    deepLinkHandler.handleStringUrl(merchant.guidanceInfo?.deeplink)
                }
            }
            WebViewBottomBarPaymentOption.MHP_PAY_WITH_ATOME -> {}
        }
    }

    /**
     * Chooses how to load based on loadType: "post_url" posts the UTF-8 bytes of postParams and
     * loads nothing when postParams is null, "load_data" treats the url string itself as HTML with
     * an empty base URL, and any other value, including the default "load_url", loads the URL
     * normally.
     */
    private fun loadWebUrl(url: String) {
        var targetUrl = url
        Timber.i("WebView load url: $targetUrl")
        when (arguments?.loadType) {
            "post_url" -> {
                arguments?.postParams?.let {
                    dataBinding.webView.postUrl(targetUrl, it.toByteArray(Charsets.UTF_8))
                }
            }
            "load_data" -> {
                dataBinding.webView.loadDataWithBaseURL("", targetUrl, "text/html", "utf-8", null)
            }
            else -> {
                // In debug builds only, a URL on the configured web host can be pointed at a local
                // offline server stored in the "_debug_info" store.
                if (isDebugBuild()) {
                    if (targetUrl.contains(BridgeManager.instance.config.webHost)) {
                        val path = targetUrl.replace("https://" + BridgeManager.instance.config.webHost, "")
                        val debugInfo = MmkvManager.getInstance().getMmkv("_debug_info")
                        val offlineHost = debugInfo.getString("offlineHost", null)
                        val offlinePort = debugInfo.getString("offlinePort", null)
                        if (!offlineHost.isNullOrEmpty()) {
                            val hostUrl = "http://$offlineHost"
                            targetUrl = (if (!offlinePort.isNullOrEmpty()) "$hostUrl:$offlinePort" else hostUrl) + path
                        }
                    }
                }
                dataBinding.webView.loadUrl(targetUrl)
            }
        }
    }

    /**
     * Both sets start as copies of the current layout, so they differ only in where the divider,
     * web view wrapper and progress bar attach at the top. The scroll listener is attached here,
     * so toolbar auto-hide only works once this has run.
     */
    private fun initToolbarConstraints() {
        toolbarShownConstraints.clone(dataBinding.clRoot)
        toolbarHiddenConstraints.clone(dataBinding.clRoot)
        toolbarShownConstraints.connect(R.id.topDivider, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM)
        toolbarShownConstraints.connect(R.id.webview_wrapper, ConstraintSet.TOP, R.id.topDivider, ConstraintSet.BOTTOM)
        toolbarShownConstraints.connect(R.id.progress_bar, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM)
        toolbarHiddenConstraints.connect(R.id.topDivider, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        toolbarHiddenConstraints.connect(R.id.webview_wrapper, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        toolbarHiddenConstraints.connect(R.id.progress_bar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        dataBinding.webView.scrollListener = scrollListener
    }

    /**
     * Wires the save button to toggle the current URL and title, and reacts to the view model. A
     * save shows a toast whose action opens the saved pages; a remove or a failed save resets the
     * button only when it concerns the URL now shown; the loading state drives the shared loading
     * indicator.
     */
    private fun initSavePage() {
        dataBinding.layoutBottomBar.setSaveClickListener {
            webMerchantViewModel.toggleSavePage(dataBinding.webView.url, dataBinding.webView.title)
        }
        webMerchantViewModel.uiModel.observe(this) { model ->
            if (model.isSaved) {
                dataBinding.layoutBottomBar.setSaveState(true)
                showToastWithAction(
                    getStringRes(R.string.inspiration_item_is_saved),
                    getStringRes(R.string.web_merchant_save_page),
                    50.0f
                ) {
                    showSavedPages()
                }
            } else if ((model.isRemoved || model.isSaveFailed) && model.url == dataBinding.webView.url) {
                dataBinding.layoutBottomBar.setSaveState(false)
            }
            if (model.isRemoved) {
                showToast(getStringRes(R.string.web_item_is_removed), ToastType.SUC)
            }
            if (model.isLoading) {
                showLoading(this)
            } else {
                hideLoading()
            }
        }
    }

    /**
     * Copies every cookie from the app cookie jar into the WebView CookieManager, first for the
     * cookie's own domain and then for each extra domain from the bridge. Each cookie string is
     * split on ";" and every piece is set on its own, so "a=1; path=/" becomes two setCookie
     * calls.
     */
    private fun syncCookies(view: DWebView) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are allowed for this web view, so embedded content from other hosts
        // can use them.
        cookieManager.setAcceptThirdPartyCookies(view, true)
        for (cookie in AppCookieJar.getInstance().getCookies()) {
            val cookieString = cookie.toString()
            for (item in cookieString.split(";")) {
                cookieManager.setCookie(cookie.domain, item)
            }
            val domains = BridgeManager.instance.appBridge.cookieDomains()
            if (domains != null) {
                for (domain in domains) {
                    for (item in cookieString.split(";")) {
                        cookieManager.setCookie(domain, item)
                    }
                }
            }
        }
    }

    /**
     * Sets up zoom, pre-rasterising and the user agent, and registers the bridge objects.
     */
    private fun initWeb() {
        dataBinding.webView.settings.offscreenPreRaster = true
        dataBinding.webView.settings.builtInZoomControls = arguments?.supportZoom == true
        val userAgent = dataBinding.webView.settings.userAgentString
        // The "; wv)" marker is removed and app details are appended; for example "(Linux; Android
        // 13; X; wv)" becomes "(Linux; Android 13; X)", and the string gains ";languageCode=", the
        // locale code, the version code and the platform tag.
        dataBinding.webView.settings.userAgentString =
            userAgent.replace("; wv)", ")") +
            ";languageCode=" + toLanguageCode(BridgeManager.instance.localeConfig.getCurrentLocale()) +
            "; APaylaterVersionCode=" + com.blankj.utilcode.util.AppUtils.getAppVersionCode() +
            "; APaylaterAndroid"
        // Created only once per activity, so calling this again keeps the same bridge object and
        // its state.
        if (jsApi == null) {
            jsApi = WebJsApi(
                this,
                deepLinkHandler,
                dataBinding.webView,
                globalConfigUtil,
                appsFlyer,
                deviceInfoService,
                iMobileService,
                userRepo,
                this,
                paymentIntent,
                enumTypesHelper,
                moEngageManager
            )
        }
        // The NativeAndroid JavaScript interface is exposed only for the "CARD_JAGO_WEBVIEW" ui
        // mode; other modes get only the DSBridge object.
        if ("CARD_JAGO_WEBVIEW" == arguments?.ui) {
            if (nativeAndroidBridge == null) {
                nativeAndroidBridge = NativeAndroidInterface(this)
            }
            dataBinding.webView.addJavascriptInterface(nativeAndroidBridge!!, "NativeAndroid")
        }

        // From Android Q, forced dark rendering is turned off so pages keep their own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dataBinding.webView.isForceDarkAllowed = false
        }
        // A null namespace registers the API in DSBridge's default namespace.
        dataBinding.webView.addJavascriptObject(jsApi, null)
    }

    private fun showCardInfo(productLine: String) {
        // Picks the first card in the user's card list with the given product line; with no match,
        // or no user info, nothing is shown.
        val cardInfo = userRepo.getUserInfo()?.cardInfoList?.firstOrNull { it.productLine == productLine }
        if (cardInfo != null) {
            AtomeCardInfoBottomSheet.show(supportFragmentManager, cardInfo)
        }
    }

    /**
     * Opens the autofill confirmation popup at most once at a time and hides the keyboard autofill
     * entry while it is open. Confirming fills the page and shows the entry again. Cancelling
     * clears the guard, shows the entry, tracks the cancel and turns the page security flag back
     * off.
     */
    private fun showDeliveryPopupView(editable: Boolean = false) {
        // The security flag is set before the guard check, so it is set even when a popup is
        // already open.
        setThisPageSecure(true)
        if (isAutofillDialogShowing) {
            return
        }
        isAutofillDialogShowing = true
        webMerchantViewModel.autofillEntryVisible.postValue(false)
        com.lxj.xpopup.XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .asCustom(
                AutofillConfirmPopup(
                    this,
                    editable,
                    autoFillData,
                    {
                        fillAutofillData()
                        webMerchantViewModel.autofillEntryVisible.postValue(true)
                    },
                    {
                        isAutofillDialogShowing = false
                        webMerchantViewModel.autofillEntryVisible.postValue(true)
                        Analytics.track(ActionOuterClass.Action.AutofillInfoCancel)
                        setThisPageSecure(false)
                    }
                )
            ).show()
    }

    /**
     * Shows the banner count and, when banners exist, a one-time guide tip and the sheet on tap.
     * The tip text also becomes the promotionTag analytics value, so it is null once the tip has
     * been shown before.
     */
    private fun showPromotionBanners(merchant: OnlineMerchantInfo) {
        dataBinding.layoutBottomBar.setPromotionCount(merchant.banners?.size)
        if (!merchant.banners.isNullOrEmpty()) {
            val tips = if (!webMerchantViewModel.isPromotionTipsShown()) {
                getStringRes(R.string.webview_card_promotion_and_rewards_tips)
            } else {
                null
            }
            if (tips != null) {
                GuideTipsHelper().show(dataBinding.clRoot, dataBinding.layoutBottomBar.voucherImageView, tips) {}
                webMerchantViewModel.setPromotionTipsShown(true)
            }
            Analytics.track(
                ActionOuterClass.Action.PromotionButtonObserve,
                params = mapOf(
                    "numberDisplayed" to merchant.banners!!.size.toString(),
                    "promotionTag" to tips
                )
            )
            dataBinding.layoutBottomBar.setVoucherClickListener {
                MerchantPromotionBannersBottomSheet.show(supportFragmentManager)
                Analytics.track(
                    ActionOuterClass.Action.PromotionButtonClick,
                    params = mapOf(
                        "numberDisplayed" to merchant.banners!!.size.toString(),
                        "promotionTag" to tips
                    )
                )
            }
        }
    }

    /**
     * Each load event restarts the timeout and adds its URL to the chain. A FINISHED stage ends
     * collection at once as not timed out, and after that the isUrlChainCollecting guard ignores
     * any further events.
     */
    private fun onUrlLoadEvent(event: UrlLoadEvent) {
        if (!isUrlChainCollecting) {
            return
        }
        startUrlCollectionTimeout()
        if (urlChain.add(event.url)) {
            Timber.tag("tracer").d("URL collected: " + event.stage + ":" + event.url + ", total=" + urlChain.size)
        }
        if (event.stage == UrlLoadEvent.Stage.FINISHED) {
            urlCollectionTimeoutJob?.cancel()
            finishUrlCollection(false)
        }
    }

    /**
     * Opens the saved-pages sheet and loads whatever URL it returns under "ACTION_URL_KEY"; no URL
     * means nothing changes.
     */
    private fun showSavedPages() {
        MerchantSavePagesBottomSheet.show(supportFragmentManager)
        supportFragmentManager.setFragmentResultListener("MERCHANT_SAVE_PAGES_REQUEST_KEY", this) { _, bundle ->
            val actionUrl = bundle.getString("ACTION_URL_KEY")
            if (actionUrl != null) {
                dataBinding.webView.loadUrl(actionUrl)
            }
        }
    }

    /**
     * Shows the voucher count, a one-time guide tip and an impression event when the count is
     * positive; the click listener is always set and opens the rewards sheet.
     */
    private fun showVouchers(merchant: OnlineMerchantInfo) {
        dataBinding.layoutBottomBar.setVoucherCount(merchant.totalPromoCount)
        if (merchant.totalPromoCount > 0) {
            if (!webMerchantViewModel.isVoucherTipsShown()) {
                GuideTipsHelper().show(dataBinding.clRoot, dataBinding.layoutBottomBar.voucherImageView, onDismiss = {})
                webMerchantViewModel.setVoucherTipsShown(true)
            }
            Analytics.track(
                ActionOuterClass.Action.AvailableVoucherNumShow,
                params = mapOf(
                    "availableVoucherNum" to merchant.totalPromoCount.toString(),
                    "merchantBrandId" to merchant.id
                )
            )
        }
        dataBinding.layoutBottomBar.setVoucherClickListener {
            MerchantRewardsPagesBottomSheet().show(supportFragmentManager, "MerchantRewardsPagesBottomSheet")
            Analytics.track(
                ActionOuterClass.Action.AvailableVoucherNumClick,
                params = mapOf(
                    "availableVoucherNum" to merchant.totalPromoCount.toString(),
                    "merchantBrandId" to merchant.id
                )
            )
        }
    }

    /**
     * Vouchers take priority: banners are shown only when the promo count is zero or below and the
     * banner list is not null, even if it is empty.
     */
    private fun showMerchantRewards(merchant: OnlineMerchantInfo) {
        if (merchant.totalPromoCount > 0) {
            showVouchers(merchant)
        } else if (merchant.banners != null) {
            showPromotionBanners(merchant)
        }
    }

    /**
     * Any earlier timer is cancelled first, so only the newest one can fire. The remote config
     * value is in seconds, so 10 becomes 10000 ms.
     */
    private fun startUrlCollectionTimeout() {
        urlCollectionTimeoutJob?.cancel()
        val timeoutMillis = iRemoteConfigService.urlChainTimeoutSeconds() * 1000L
        urlCollectionTimeoutJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(timeoutMillis)
            finishUrlCollection(true)
        }
    }

    /**
     * Fallback offline tracking used when the offline work manager flag is off. It observes the
     * worker states for this host's offline type. "success" with a version that differs from the
     * one seen at the last reload reloads the page after 200 ms; "working" shows the loading cover
     * and restarts the timer; any other state, including "success" with an unchanged version,
     * hides the cover and reports.
     */
    private fun observeOfflineWorker(host: String) {
        val offlineType = BridgeManager.instance.appBridge.offlineTypeOf(host) ?: return
        var lastVersion = CommonCache.getInstance().offlineVersion(offlineType)
        reportOfflineOpen(offlineType)
        var startTime = System.currentTimeMillis()
        WorkerManager.getInstance().workerStates.observe(this) { states ->
            val workerState = states[offlineType] ?: return@observe
            val isSameVersion = lastVersion == CommonCache.getInstance().offlineVersion(offlineType)
            webOfflineViewModel.updateWorkerStates(states)
            val state = workerState.state
            Timber.d(
                "Nimbo WorkerManager: webView: " + states[offlineType]?.state +
                    ", msg = " + states[offlineType]?.message
            )
            if (state == "success" && !isSameVersion) {
                val now = System.currentTimeMillis()
                // lastVersion moves forward so that repeated success emissions for the same
                // version do not trigger another reload.
                lastVersion = CommonCache.getInstance().offlineVersion(offlineType)
                Timber.d("Nimbo WorkerManager: webViewSuccess")
                dataBinding.webView.postDelayed({ reloadWithOfflinePackage() }, 200L)
                reportOfflineUpdated(offlineType, now - startTime, state)
            } else if (state == "working") {
                dataBinding.flLoading.visible()
                KeyboardUtils.hideSoftInput(this)
                startTime = System.currentTimeMillis()
            } else {
                dataBinding.flLoading.gone()
                reportOfflineUpdated(offlineType, System.currentTimeMillis() - startTime, state)
            }
        }
    }

    /**
     * Swaps in the asset loader for the current host and reloads the same URL, then clears the
     * error and loading views. It does nothing before initWebView has created the client.
     */
    private fun reloadWithOfflinePackage() {
        if (this::webViewClient.isInitialized) {
            val url = dataBinding.webView.url
            if (url != null) {
                webAssetConfig = BridgeManager.instance.appBridge.webAssetConfigFor(Uri.parse(url).host)
                webViewClient.updateAssetConfig(webAssetConfig)
                dataBinding.webView.loadUrl(url)
            }
            dataBinding.webView.visible()
            findViewById<NestedScrollView>(R.id.errorView)!!.gone()
            dataBinding.flLoading.gone()
        }
    }

    /**
     * Reports the previous history entry's URL as the back target, or an empty string when there
     * is none.
     */
    private fun reportBackClick() {
        val backUrl = getBackForwardUrls()["back"]
        Analytics.track(ActionOuterClass.Action.BackClick, params = mapOf("targetURL" to (backUrl ?: "")))
    }

    /**
     * The pay-with option only makes its own bottom-bar control visible; every other option gets a
     * button labelled with the guidance text that tracks the click and then runs
     * handleCardButtonClicked.
     */
    private fun initPaymentButton(option: WebViewBottomBarPaymentOption, merchant: OnlineMerchantInfo) {
        if (option == WebViewBottomBarPaymentOption.MHP_PAY_WITH_ATOME) {
            dataBinding.layoutBottomBar.setPayWithAtomeVisible(true)
        } else {
            dataBinding.layoutBottomBar.showPaymentButton(merchant.guidanceInfo?.displayText ?: "") {
                Analytics.track(
                    ActionOuterClass.Action.AtomeCardButtonClick,
                    params = mapOf(
                        "buttonType" to merchant.guidanceInfo?.extra?.type.toString(),
                        "afMerchantPlatform" to merchant.afMerchantPlatform.toString()
                    ),
                    flush = true
                )
                handleCardButtonClicked(option, merchant)
            }
        }
    }

    /**
     * Order matters here: settings, bridge objects and cookies are set before the first load, so
     * the first request carries them. A null url returns early, leaving the web view unconfigured
     * and unloaded.
     */
    private fun initWebView() {
        WebView.setWebContentsDebuggingEnabled(isDebugBuild())
        isUrlChainCollecting = arguments?.shouldCollectUrlChain == true
        val url = arguments?.url ?: return
        initWeb()
        syncCookies(dataBinding.webView)
        webAssetConfig = BridgeManager.instance.appBridge.webAssetConfigFor(Uri.parse(url).host)
        // The URL listener is passed only while collection is on, so pages that do not collect
        // send no load events.
        val urlLoadListener: ((UrlLoadEvent) -> Unit)? = if (isUrlChainCollecting) {
            { event -> onUrlLoadEvent(event) }
        } else {
            null
        }
        // Token updates from the client go to the view model; title callbacks from the web view
        // and chrome clients are both ignored when null.
        webViewClient = AACWebViewClient(
            this,
            deepLinkHandler,
            { token: String -> webViewModel.updateToken(token) },
            { title: String? ->
                if (title != null) {
                    webViewModel.updateTitle(title)
                }
            },
            arguments?.sourceUrl,
            url,
            webAssetConfig,
            urlLoadListener
        )
        dataBinding.webView.webViewClient = webViewClient
        val chromeClient = AppWebChromeClient(
            this,
            { title: String? ->
                if (title != null) {
                    webViewModel.updateTitle(title)
                }
            },
            fileChooserHandler,
            { _: WebView, progress: Int -> updateProgress(progress) }
        )
        dataBinding.webView.webChromeClient = chromeClient
        loadWebUrl(url)
    }

    /**
     * Parses the result JSON and, if its "extra" map names a callback under "KYC_RESULT_CALLBACK",
     * calls that JS handler with the whole result. Example:
     * {"code":"X","extra":{"KYC_RESULT_CALLBACK":"onKyc"}} calls "onKyc" with that object; results
     * without the key are dropped.
     */
    private fun callbackKYCResultIfNeeded(result: String?) {
        Timber.d("callbackKYCResultIfNeeded: $result")
        val resultMap = jsonToMap(result)
        if (resultMap != null) {
            val extra = resultMap["extra"] as? Map<*, *>
            if (extra != null) {
                val callbackName = extra["KYC_RESULT_CALLBACK"]
                if (callbackName != null) {
                    dataBinding.webView.callHandler(callbackName.toString(), result?.let { arrayOf(JSONObject(it)) })
                }
            }
        }
    }

    /**
     * With the remote flag on, it registers listeners for this host's package and starts a forced
     * check, then returns. Otherwise it prepares the offline view model and falls back to
     * observeOfflineWorker. Each early return covers a missing URL, host, offline type or package
     * name.
     */
    private fun checkOfflinePackage() {
        if (this::iRemoteConfigService.isInitialized && iRemoteConfigService.isOfflineWorkManagerEnabled()) {
            val url = dataBinding.webView.url ?: return
            val host = Uri.parse(url)?.host ?: return
            val offlineType = BridgeManager.instance.appBridge.offlineTypeOf(host) ?: return
            val packageName = offlinePackageNameOf(offlineType) ?: return
            reportOfflineOpen(offlineType)
            OfflineWorkManager.addListener(packageName, DefaultOfflineListener)
            OfflineWorkManager.addListener(packageName, object : OfflineListener(this) {
                private var startTime = 0L

                override fun onStart(mode: OffLineMode, force: Boolean) {
                    super.onStart(mode, force)
                    startTime = System.currentTimeMillis()
                    // Listener callbacks may run off the main thread, so view changes are posted
                    // to the web view.
                    dataBinding.webView.post {
                        dataBinding.flLoading.visible()
                        KeyboardUtils.hideSoftInput(dataBinding.webView)
                    }
                }

                override fun onSuccess(mode: OffLineMode, version: String?, path: String?) {
                    super.onSuccess(mode, version, path)
                    // Checked again inside the delayed block because the 200 ms delay leaves room
                    // for the state to change.
                    if (!this@WebViewActivity::webViewClient.isInitialized) {
                        return
                    }
                    val duration = System.currentTimeMillis() - startTime
                    dataBinding.webView.postDelayed({
                        if (this@WebViewActivity::webViewClient.isInitialized) {
                            // Reloads and reports only when the package reports an update; in all
                            // cases the web view becomes visible and the error and loading views
                            // are hidden.
                            if (isUpdated()) {
                                val currentUrl = dataBinding.webView.url
                                if (currentUrl != null) {
                                    webAssetConfig = BridgeManager.instance.appBridge
                                        .webAssetConfigFor(Uri.parse(currentUrl).host)
                                    webViewClient.updateAssetConfig(webAssetConfig)
                                    dataBinding.webView.loadUrl(currentUrl)
                                }
                                reportOfflineUpdated(offlineType, duration, "success")
                            }
                            dataBinding.webView.visible()
                            findViewById<NestedScrollView>(R.id.errorView)!!.gone()
                            dataBinding.flLoading.gone()
                        }
                    }, 200L)
                }
            })
            OfflineWorkManager.check(packageName, true)
            return
        }
        webOfflineViewModel.prepare()
        val url = dataBinding.webView.url
        if (url != null) {
            val host = Uri.parse(url)?.host
            if (host != null) {
                observeOfflineWorker(host)
            }
        }
    }

    /**
     * Both toolbar transitions do nothing in full screen, so the layout there stays as full screen
     * set it.
     */
    private fun hideToolbar() {
        if (!isFullScreen()) {
            TransitionManager.beginDelayedTransition(dataBinding.clRoot)
            toolbarHiddenConstraints.applyTo(dataBinding.clRoot)
        }
    }

    private fun showToolbar() {
        if (!isFullScreen()) {
            TransitionManager.beginDelayedTransition(dataBinding.clRoot)
            toolbarShownConstraints.applyTo(dataBinding.clRoot)
        }
    }

    /**
     * Does nothing once the activity is no longer alive. Autofill data that is already filled is
     * shown again without asking the repository; otherwise the address flow is observed, and a
     * failure falls back to profile data.
     */
    private fun requestAutofill() {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (autoFillData.isNotEmpty()) {
            showDeliveryPopupView()
            return
        }
        userRepo.getAddressFlow().asResource().asLiveData().observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> handleAddressResult(resource.data as Address?)
                Status.FAILED -> handleAddressResult()
                else -> {}
            }
        }
    }

    /**
     * A cached script is used as is; a blank cache starts observing the script from mainViewModel,
     * and each emission replaces the field and the cache.
     */
    private fun loadAutofillScript() {
        autofillScript = CommonCache.getInstance().autofillScript()
        if (autofillScript.isBlank()) {
            mainViewModel.autofillScript.observe(this) { body ->
                val script = body.string()
                autofillScript = script
                CommonCache.getInstance().saveAutofillScript(script)
            }
        }
    }

    /**
     * The autofill entry is shown or hidden to match the live data; its click handler is set only
     * when visible, so a hidden entry never gets a handler here.
     */
    private fun observeAutofillEntry() {
        webMerchantViewModel.autofillEntryVisible.observe(this) { visible ->
            dataBinding.layoutAutofill.keyboardLayout.setShowAutofill(visible)
            if (visible) {
                dataBinding.layoutAutofill.tvAutofill.throttleClick {
                    requestAutofill()
                    Analytics.track(ActionOuterClass.Action.AutofillInfoClick)
                }
            }
        }
    }

    /**
     * Runs at most once per collection because of the guard, so the timeout and the FINISHED event
     * cannot both report; the chain is cleared after reporting.
     */
    private fun finishUrlCollection(isTimeout: Boolean) {
        if (!isUrlChainCollecting) {
            return
        }
        isUrlChainCollecting = false
        reportUrlChain(isTimeout)
        urlChain.clear()
    }

    /**
     * Each merchant emission turns guidanceInfo.extra.type into an option by enum name. A null or
     * unknown type makes valueOf throw, runCatching turns that into null, and the emission is
     * ignored, so the bottom bar is neither shown nor set up. Example: "MHP_PAY_WITH_BMI_CARD"
     * gives that option and sets up the full bar.
     */
    private fun observeMerchantInfo() {
        webMerchantViewModel.merchantInfo.observe(this) { merchant ->
            val option = runCatching {
                WebViewBottomBarPaymentOption.valueOf(merchant.guidanceInfo?.extra?.type ?: "")
            }.getOrNull() ?: return@observe
            dataBinding.layoutBottomBar.visible()
            Analytics.track(
                ActionOuterClass.Action.AtomeCardButtonShow,
                params = mapOf(
                    "buttonType" to merchant.guidanceInfo?.extra?.type.toString(),
                    "afMerchantPlatform" to merchant.afMerchantPlatform.toString()
                ),
                flush = true
            )
            dataBinding.layoutBottomBar.setSaveVisible(true)
            dataBinding.layoutBottomBar.setMenuVisible(true)
            showMerchantRewards(merchant)
            initPaymentButton(option, merchant)
            initSavePage()
            dataBinding.layoutBottomBar.setMenuClickListener {
                MerchantInfoBottomSheet.show(supportFragmentManager, merchant)
                    .setListener(MerchantMenuActionListener(this, merchant))
            }
        }
    }

    /**
     * Reads the entries just before and after the current index in a copy of the history. An empty
     * history gives an empty map; a missing entry on either side is stored as null through the ?.
     * access.
     */
    private fun getBackForwardUrls(): Map<String, String?> {
        val urls = LinkedHashMap<String, String?>()
        val list = dataBinding.webView.copyBackForwardList()
        if (list.size != 0) {
            val currentIndex = list.currentIndex
            val backItem = list.getItemAtIndex(currentIndex - 1)
            val forwardItem = list.getItemAtIndex(currentIndex + 1)
            urls["back"] = backItem?.url
            urls["forward"] = forwardItem?.url
        }
        return urls
    }

    /**
     * darkMode leaves out the light-status-bar flag, and layoutFullScreen lets content draw under
     * the status bar. The bar colour is always set to transparent.
     */
    override fun setStatusBarStyle(darkMode: Boolean, layoutFullScreen: Boolean, color: Int) {
        var flags = if (darkMode) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (layoutFullScreen) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.decorView?.systemUiVisibility = flags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * Applies only in "BROWSER_STYLE": it prepares the toolbar layouts, which also attaches the
     * scroll listener, and sets the save button from whether the current URL is a saved page.
     */
    open fun refreshBrowserStyle() {
        if ("BROWSER_STYLE" == arguments?.ui) {
            initToolbarConstraints()
            val page = webMerchantViewModel.findFavoritePage(dataBinding.webView.url)
            dataBinding.layoutBottomBar.setSaveState(page != null)
        }
    }

    override fun bindEmail(handler: CompletionHandler<Any?>) {
        bindEmailHandler = handler
        bindEmailLauncher.launch("bindEmail")
    }

    fun updateReferenceId(referenceId: String) {
        this.referenceId = referenceId
    }

    /**
     * Hook called right after router injection and before any setup, for subclasses that need to
     * adjust the arguments.
     */
    protected open fun onArgumentsReady(arguments: Arguments?) {}

    /**
     * States are dropped while a transparent web view is on top, so the covered page's lifecycle
     * is not replayed later.
     */
    protected fun addWaitingState(state: State) {
        if (paused.not()) {
            waitingState.add(state)
        }
    }

    /**
     * When reading the contract is mandatory, it sets result code 120 with CONTRACT_READ_RESULT
     * false before leaving. It calls super.onBackPressed, so this class's own back handling and
     * web history are skipped.
     */
    open fun exitPage() {
        arguments?.let {
            if (it.isMandatoryReadContract) {
                setResult(
                    120,
                    Intent().apply {
                        putExtra("CONTRACT_READ_RESULT", false)
                        putExtra("CONTRACT_TYPE", arguments?.contractType)
                    }
                )
            }
        }
        super.onBackPressed()
    }

    /**
     * Starts the identity flow, parsing the task JSON only when it is non-empty. Interim
     * "PRE_HANDLE_SUCCESS" results are not forwarded. The returned id is recorded as an IVS
     * message so a result waiting on resume reaches onSubFlowResult, and the page gets
     * {"referenceId": id} at once.
     */
    override fun startIVS(scene: String?, taskJson: String?, bundle: Bundle, handler: CompletionHandler<Any?>) {
        val ivsReferenceId = IVSManager.start(
            scene,
            bundle,
            object : IVSManager.Callback {
                override fun onResult(data: Map<String, Any?>) {
                    if (data["code"] != "PRE_HANDLE_SUCCESS") {
                        notifySubFlowResult(toJsonString(data))
                    }
                }
            },
            if (!taskJson.isNullOrEmpty()) webTask.parse(taskJson) else null
        )
        referenceIds[ivsReferenceId] = MessageType.MESSAGE_TYPE_IVS
        handler.complete(JSONObject(mapOf("referenceId" to ivsReferenceId)))
    }

    /**
     * Returns result code 120 with the contract type and the page's read flag, then closes.
     */
    override fun onContractRead(isTransAction: Boolean) {
        setResult(
            120,
            Intent().apply {
                putExtra("CONTRACT_TYPE", arguments?.contractType)
                putExtra("CONTRACT_READ_RESULT", isTransAction)
            }
        )
        finish()
    }

    /**
     * Sets a light status bar, then shows an error toast and returns true when the system WebView
     * package is missing or disabled; otherwise it returns false.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window?.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        // webviewCompatCheck
        val webViewPackage = WebViewCompat.getCurrentWebViewPackage(this)
        if (webViewPackage == null || webViewPackage.applicationInfo?.enabled != true) {
            toast(getString(R.string.unknown_error))
            return true
        }
        return false
    }

    /**
     * Retry rechecks offline packages before reloading the current URL, so a package update can
     * take effect on the retried load.
     */
    fun showErrorView() {
        showToolbar()
        val errorView = findViewById<NestedScrollView>(R.id.errorView)
        dataBinding.webView.invisible()
        errorView!!.visible()
        findViewById<Button>(R.id.bt_retry).setOnClickListener {
            checkOfflinePackage()
            dataBinding.webView.loadUrl(dataBinding.webView.url.toString())
            dataBinding.webView.visible()
            errorView.gone()
        }
    }

    /**
     * A given title is shown fixed, and the page title is used only when none is given.
     * "HIDE_NAVIGATION" hides toolbar, divider and bottom bar. "BROWSER_STYLE" and
     * "CARD_JAGO_WEBVIEW" load merchant data and show the close button. Any other mode shows a
     * fixed back icon and hides the close button and bottom bar.
     */
    open fun initToolBar() {
        pageTitle = arguments?.title
        webViewModel.setUseWebTitle(pageTitle == null)
        when (arguments?.ui) {
            "HIDE_NAVIGATION" -> {
                dataBinding.toolbar.visibility = View.GONE
                dataBinding.topDivider.visibility = View.GONE
                dataBinding.layoutBottomBar.gone()
            }
            "BROWSER_STYLE",
            "CARD_JAGO_WEBVIEW" -> {
                if (!arguments?.merchantBrandId.isNullOrEmpty()) {
                    webMerchantViewModel.loadMerchant(arguments?.merchantBrandId)
                    // The merchant redirect cover is shown only when title and logo are both
                    // present, and it is hidden after 2000 ms.
                    if (!arguments?.title.isNullOrEmpty() && !arguments?.logoImage.isNullOrEmpty()) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            val loadingView = dataBinding.merchantLoadingView
                            loadingView.setPartnerLogo(arguments?.logoImage)
                            loadingView.setContent(
                                getStringRes(R.string.webview_taking_you_to),
                                null,
                                arguments?.title ?: ""
                            )
                            loadingView.setSubtitle(arguments?.redirectSubTitle)
                            dataBinding.merchantLoadingView.visible()
                            delay(2000L)
                            dataBinding.merchantLoadingView.gone()
                        }
                    }
                }
                dataBinding.closeButton.visible()
                // In these modes the navigation icon only acts as back while showBackIcon is true.
                dataBinding.toolbar.setNavigationOnClickListener {
                    if (webViewModel.showBackIcon.value == true) {
                        onBackPressed()
                    }
                }
            }
            else -> {
                dataBinding.toolbar.navigationIcon = getDrawableRes(R.drawable.ic_back_black)
                dataBinding.closeButton.gone()
                dataBinding.toolbar.setNavigationOnClickListener {
                    onBackPressed()
                }
                dataBinding.layoutBottomBar.gone()
            }
        }
        // Only "BROWSER_STYLE" swaps the navigation icon with showBackIcon; runCatching keeps a
        // failing drawable lookup from escaping the observer.
        webViewModel.showBackIcon.observe(this) { show ->
            if ("BROWSER_STYLE" == arguments?.ui) {
                runCatching {
                    if (navigationIconState != show) {
                        dataBinding.toolbar.navigationIcon =
                            if (show) getDrawableRes(R.drawable.ic_back_black) else null
                        navigationIconState = show
                    }
                }
            }
        }
        dataBinding.closeButton.setOnClickListener {
            Analytics.track(ActionOuterClass.Action.CloseInnerBrowserClick)
            onToolbarBack()
        }
        // Enlarges the close button's tap area by 48 on each side.
        dataBinding.closeButton.expandTouchArea(48, 48, 48, 48)
        webViewModel.title.postValue(pageTitle ?: "")
    }

    fun hideProgress() {
        dataBinding.progressBar.gone()
    }

    /**
     * The page event carries the initial URL, or the string "null" when arguments are missing.
     */
    override fun eventPage() =
        AnalyticsPage(Page.PageName.WebViewPage, mapOf("initialUrl" to (arguments?.url ?: "null")))

    override fun proxyRequest(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        // Runs in lifecycleScope, so the call is tied to the activity's lifetime; request, by
        // contrast, is passed to the view model directly.
        lifecycleScope.launch {
            webViewModel.proxyRequest(params, handler)
        }
    }

    override fun getLayoutId() = R.layout.activity_webview

    /**
     * Only showLoad is used: the back icon shows when it is exactly true, and null counts as
     * false.
     */
    fun updateNavigation(showLoad: Boolean?, reloadErrPage: Boolean?) {
        webViewModel.showBackIcon.postValue(showLoad == true)
    }

    /**
     * Runs the offline package check once the page has been set up.
     */
    override fun initData() {
        checkOfflinePackage()
    }

    /**
     * Registers for EventBus and injects router arguments before anything reads arguments; then
     * the toolbar is set up before the web view loads.
     */
    override fun initViewBinding(binding: ActivityWebviewBinding) {
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        binding.webViewModel = webViewModel
        binding.merchantViewModel = webMerchantViewModel
        binding.webView.requestFocus()
        jsEvaluator = JsEvaluator(binding.webView)
        onArgumentsReady(arguments)
        initToolBar()
        initWebView()
        loadAutofillScript()
        observeMerchantInfo()
        observeAutofillEntry()

        // When a transparent web view closes, paused is cleared before RESUME is added so the
        // state is not dropped.
        supportFragmentManager.setFragmentResultListener(
            "TransparentWebViewDismiss",
            this
        ) { _: String, _: Bundle ->
            // TransparentWebView dismiss
            paused = false
            addWaitingState(State.RESUME)
            dispatchWaitingState()
        }
        // When a transparent web view opens, PAUSE is added before paused is set, so this page
        // still gets exactly one pause.
        supportFragmentManager.setFragmentResultListener(
            "TransparentWebViewShow",
            this
        ) { _: String, _: Bundle ->
            addWaitingState(State.PAUSE)
            paused = true
            dispatchWaitingState()
        }
    }

    /**
     * Does nothing until the page is ready. Then it replays each queued state in order. A RESUME
     * sends onResume with the message peeked for referenceId, then sends each recorded sub-flow
     * message to its handler by type and removes the entry. A PAUSE sends onPause. The queue is
     * then cleared.
     */
    protected fun dispatchWaitingState() {
        if (hasLoadCompleted) {
            waitingState.forEach {
                when (it) {
                    State.RESUME -> {
                        notifyResume(referenceId?.let { id -> MessageRouter.getInstance().peekMessage(id) })
                        val iterator = referenceIds.entries.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            val response = MessageRouter.getInstance().pollMessage(item.key)
                            when (item.value) {
                                MessageType.MESSAGE_TYPE_IVS -> notifySubFlowResult(response)
                                MessageType.MESSAGE_TYPE_KYC -> callbackKYCResultIfNeeded(response)
                            }
                            iterator.remove()
                        }
                    }
                    State.PAUSE -> notifyPause()
                }
            }
            waitingState.clear()
        }
    }

    /**
     * Ignored in "HIDE_NAVIGATION" mode and in full screen, so the page cannot bring the toolbar
     * back there.
     */
    override fun setNavigationVisible(shouldEnable: Boolean) {
        if (arguments?.ui == "HIDE_NAVIGATION") return
        if (isFullScreen()) return
        dataBinding.toolbar.visibility = if (shouldEnable) View.VISIBLE else View.GONE
        dataBinding.topDivider.visibility = if (shouldEnable) View.VISIBLE else View.GONE
    }

    override fun obtainPageSessionId(): String {
        return pageSessionId
    }

    /**
     * The flag and the queue replay are switched to the UI thread, where the lifecycle callbacks
     * also run, so both read the same queue on one thread.
     */
    override fun onH5Ready() {
        runOnUiThread {
            hasLoadCompleted = true
            dispatchWaitingState()
        }
    }

    /**
     * With page back handling on, the page's "goBack" handler decides: true falls through to
     * native history or exitPage, and false leaves everything to the page. Without it, native
     * history goes back or the page exits.
     */
    override fun onBackPressed() {
        reportBackClick()

        if (webGoBackEnabled)
            dataBinding.webView.callHandler("goBack", arrayOf<Any>()) { goBack: Boolean ->
                if (goBack) {
                    if (dataBinding.webView.canGoBack())
                        dataBinding.webView.goBack()
                    else
                        exitPage()
                }
            }
        else
            if (dataBinding.webView.canGoBack())
                dataBinding.webView.goBack()
            else
                exitPage()
    }

    override fun onDestroy() {
        // Paired with the register call in initViewBinding.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Queued and flushed immediately; before onH5Ready the state stays queued.
     */
    override fun onPause() {
        super.onPause()
        addWaitingState(State.PAUSE)
        dispatchWaitingState()
    }

    /**
     * Overload with a persistent bundle; it restores the ready flag as well as the reference id,
     * while the single-bundle overload restores only the reference id.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)

        hasLoadCompleted = savedInstanceState?.getBoolean("hasLoadCompleted") ?: false
        referenceId = savedInstanceState?.getString("referenceId", null)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        referenceId = savedInstanceState.getString("referenceId", null)
    }

    override fun onResume() {
        super.onResume()
        addWaitingState(State.RESUME)
        dispatchWaitingState()
    }

    /**
     * Stores the ready flag and reference id under the keys the restore methods read.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putBoolean("hasLoadCompleted", hasLoadCompleted)
        outState.putString("referenceId", referenceId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Delivered on the main thread; makes the autofill entry visible and opens the popup flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDeliveryPopup(event: ShowDeliveryPopupEvent) {
        webMerchantViewModel.autofillEntryVisible.postValue(true)
        requestAutofill()
    }

    /**
     * Calls exitPage so a mandatory contract result is set, then finish.
     */
    override fun onToolbarBack() {
        exitPage()
        finish()
    }

    fun injectAutofillScript() {
        jsEvaluator.evaluate(autofillScript)
    }

    /**
     * Builds a task chain that parses the flow JSON, maps modules into pages, fetches enum types
     * and composes the flow data; the callback name travels in the task context. A null flow
     * string becomes an empty one. Interim "PRE_HANDLE_SUCCESS" results are skipped, and the id is
     * recorded as a KYC message before the page gets {"referenceId": id}.
     */
    override fun startKYCProcess(
        kycFlowJsonString: String?,
        scene: String?,
        callbackName: String?,
        handler: CompletionHandler<Any?>
    ) {
        val kycRequest = KycRequest.CommonKycRequest(kycFlowJsonString ?: "")
        val taskChain = TaskChainBuilder.create()
            .add(ParseCreditApplicationFlowTask())
            .add(PeekTaskWrapper(TaskContextHelper(enumTypesHelper)) { moduleMatrix -> moduleMatrix.flatten() })
            .add(ModuleMatrixToPageListTask(ModuleMatrixTransfer(ModuleMatrixMap.of(kycRequest.businessLine))))
            .add(PeekTaskWrapper(FetchEnumTypesTask(enumTypesHelper)) { result -> result.entryPageModules })
            .add(ComposeFlowDataTask())
            .build(TaskContext(bundleOf("KYC_RESULT_CALLBACK" to callbackName)))
        lifecycleScope.launch {
            val kycReferenceId = KYCFlowManager(this@WebViewActivity).startFlow(
                kycRequest,
                taskChain,
                KycFinishedTask()
            ) { result ->
                if (result["code"] != "PRE_HANDLE_SUCCESS") {
                    callbackKYCResultIfNeeded(toJsonString(result))
                }
            }
            referenceIds[kycReferenceId] = MessageType.MESSAGE_TYPE_KYC
            handler.complete(JSONObject(mapOf("referenceId" to kycReferenceId)))
        }
    }

    override fun setWebGoBackEnabled(enabled: Boolean) {
        webGoBackEnabled = enabled
    }

    /**
     * Always false, so this activity declines router messages through this check.
     */
    override fun shouldHandleMessage(): Boolean {
        return false
    }

    /**
     * View changes are made on the UI thread, so the call may come from any thread; the soft input
     * adjuster is attached after switching to full screen.
     */
    override fun hideNavigation() {
        runOnUiThread {
            dataBinding.toolbar.visibility = View.GONE
            dataBinding.topDivider.visibility = View.GONE
            dataBinding.layoutBottomBar.gone()
            setFullScreen()
            SoftInputAdjuster.attach(dataBinding.root, false)
        }
    }

    fun showProgress() {
        dataBinding.progressBar.visible()
    }

    override fun request(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        webViewModel.request(params, handler)
    }

    /**
     * A serializable payment method asset in the result store is returned with RESULT_OK through
     * the router, together with the bundle or an empty one. Otherwise a non-null bundle gives a
     * plain RESULT_OK, and no bundle gives RESULT_CANCELED. The activity closes in every case.
     */
    override fun onPaymentComplete(bundle: Bundle?) {
        val paymentMethodAsset = PaymentServiceManager.getResultStore().get("PaymentMethodAsset")
        if (paymentMethodAsset is Serializable) {
            val intent = Intent()
            intent.putExtra("PaymentMethodAsset", paymentMethodAsset)
            intent.putExtra("complete", bundle ?: bundleOf())
            setRouterResult(this, Activity.RESULT_OK, intent)
        } else if (bundle != null) {
            val intent = Intent()
            intent.putExtra("complete", bundle)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    override fun pickContact(handler: CompletionHandler<Any?>) {
        pickContactHandler = handler
        pickContactLauncher.launch()
    }

    companion object {
        /**
         * Builds a postcard for the given route carrying the arguments under "arguments", the name
         * the Autowired field reads, without navigating.
         */
        fun buildPostcard(webViewRoutePath: String, arguments: Arguments): Postcard {
            Timber.i("navigator $webViewRoutePath")
            val postcard = ARouter.getInstance().build(webViewRoutePath)
            return postcard.withObject("arguments", arguments)
        }

        /**
         * Starts the default web view route for a result with request code 111.
         */
        fun navigate(mContext: Activity, arguments: Arguments) {
            Timber.i("navigator /path/webview")
            val postcard = ARouter.getInstance().build("/path/webview")
            postcard.withObject("arguments", arguments).navigation(mContext, 111)
        }

        fun navigateWithPath(context: Activity, webViewRoutePath: String, arguments: Arguments) {
            Timber.i("navigator $webViewRoutePath")
            val postcard = ARouter.getInstance().build(webViewRoutePath)
            postcard.withObject("arguments", arguments).navigation(context, 111)
        }

        /**
         * Navigation arguments. ui picks the toolbar mode and defaults to "BROWSER_STYLE".
         * loadType defaults to "load_url", which falls into the normal load branch. A null
         * shouldCollectUrlChain counts as false.
         */
        data class Arguments(
            var url: String,
            val title: String? = null,
            var ui: String = "BROWSER_STYLE",
            val sourceUrl: String? = null,
            val logoImage: String? = null,
            val logoAction: String? = null,
            val loadType: String = "load_url",
            val postParams: String? = null,
            val merchantBrandId: String? = null,
            val supportZoom: Boolean = false,
            val contractType: String = "",
            val isMandatoryReadContract: Boolean = false,
            val redirectSubTitle: String? = null,
            val shouldCollectUrlChain: Boolean? = null
        )
    }

    /**
     * Lifecycle events queued in waitingState until the page is ready.
     */
    enum class State {
        RESUME,
        PAUSE
    }
}
