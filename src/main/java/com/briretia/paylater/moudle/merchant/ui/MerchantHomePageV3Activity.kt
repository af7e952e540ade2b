/*
 * Drives a merchant brand page: a collapsing header with the brand image, logo, name, description,
 * tags, follower count and follow button, a feed list in a RecyclerView, a rewards carousel, and a
 * bottom bar for the online store and vouchers. initViewBinding reads the intent, builds the
 * multi-type adapter with every click callback and wires header scrolling. initData then needs
 * that adapter to exist: it adds visibility tracking, registers the LiveData observers and starts
 * the load. The view model's LiveData pushes page state, brand, feeds, rewards and task results
 * back into the views. Carousel positions, claimed vouchers and the pending permission request id
 * are the state shared between callbacks.
 */
package com.briretia.paylater.moudle.merchant.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import banner.BannerPageChangeCallback
import cashback.CashbackDetailDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.network.Banner
import com.briretia.commonbiz.network.CashbackInfo
import com.briretia.commonbiz.network.Deals
import com.briretia.commonbiz.network.MerchantBrand
import com.briretia.commonbiz.network.MerchantBrandV3
import com.briretia.commonbiz.network.PointsCampaign
import com.briretia.commonbiz.network.RewardCenterCampaign
import com.briretia.commonbiz.network.Voucher
import com.briretia.commonbiz.network.VoucherClaimResult
import com.briretia.commonbiz.network.VoucherWrapper
import com.briretia.commonbiz.permission.AtomePermission
import com.briretia.commonbiz.permission.Option
import com.briretia.commonbiz.permission.FlowLauncher
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.TextDescription
import com.briretia.commonbiz.permission.config.locationSettingsConfig
import com.briretia.commonbiz.permission.config.mergeConfig
import com.briretia.commonbiz.permission.list.Location
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.network.vo.Status
import com.briretia.core.network.vo.asResource as asResourceFlow
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setMarginTop
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.awaitLayout
import com.briretia.core.utils.deviceinfo.module.location.LocationCompat
import com.briretia.core.utils.dp
import com.briretia.core.utils.expandTouchArea
import com.briretia.core.utils.gone
import com.briretia.core.utils.loadTypeface
import com.briretia.core.utils.screenWidth
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskCenterSubTaskVO
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListItemProvider
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListVo
import com.briretia.paylater.moudle.merchant.ui.viewModel.MerchantHomePageV2ViewModel
import com.briretia.paylater.moudle.merchant.ui.viewModel.TaskClickState
import com.briretia.paylater.moudle.promotion.ui.voucher.VoucherAvailableDialog
import com.briretia.paylater.utils.FollowButtonState
import com.briretia.paylater.widget.MerchantBottomBar
import com.briretia.paylater.widget.behavior.HeaderViewBehavior
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.listener.OnBannerListener
import app.paylater.binding.ActivityMerchantHomePageV3Binding
import app.paylater.binding.MerchantHomePageTopContentBinding
import eventhelper.MerchantHomePageContentObserveEventHelper
import headerscroll.OnHeaderScrollListener
import homeadapter.MerchantHomeMultiTypeAdapter
import homeprovider.MerchantDividerVo
import homeprovider.RewardsCardProvider
import homeprovider.RewardsHeaderProvider
import javax.inject.Inject
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page
import route.RouteRequest
import timber.log.Timber

/**
 * Registered as an ARouter destination under this path, so routing by the path string opens this
 * screen. The brand arrives through intent extras read in initViewBinding.
 */
@Route(path = "/path/NewMerchantHomePageActivity")
class MerchantHomePageV3Activity : MerchantBaseActivity<ActivityMerchantHomePageV3Binding>() {
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var appsFlyer: AppsFlyerService

    /**
     * Created in initData from multiTypeAdapter. The header scroll listener calls
     * observeVisibleItems on it, so it must be assigned before the header first stops scrolling.
     */
    private lateinit var merchantHomePageContentObserveEventHelper: MerchantHomePageContentObserveEventHelper

    /**
     * Inflated in initViewBinding and added to the adapter as its header view. bindData and
     * setDescriptionExpanded write into it, so it must exist before the first brand emission.
     */
    lateinit var headerDataBinding: MerchantHomePageTopContentBinding

    /**
     * Registered in initViewBinding, during view setup, because activity result launchers have to
     * be registered before the activity is started.
     */
    private var locationCompat: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null

    /**
     * True when the caller asked for a follow on arrival. bindData performs the follow once and
     * then clears this, so later brand emissions do not repeat it.
     */
    private var followFromIntent: Boolean = false

    private lateinit var multiTypeAdapter: MerchantHomeMultiTypeAdapter
    /**
     * Set by the rewards observer after a non-empty list is bound. While it is null, the header
     * scroll listener skips the carousel's stop callback.
     */
    private var rewardsAdapter: RewardsHeaderProvider? = null

    // Current stretch of the header image while the refresh header is pulled down
    private var scrollOffset = 0
    /**
     * Stays null until bindData has measured the description and collapsed it once.
     * toggleDescription ignores clicks while it is null, so a short description without hidden
     * tags has no working toggle.
     */
    private var descriptionExpandedState: Boolean? = null

    /**
     * Upper bound on how far the pulled refresh header stretches the background image; at a
     * density of 3 this is 300 px.
     */
    val collapseThreshold = 100.dp
    /**
     * Line count of the collapsed description. A description laid out on more lines than this
     * triggers the collapsed state in bindData.
     */
    val maxDescriptionLines = 1

    private val viewModel: MerchantHomePageV2ViewModel by viewModels()

    /**
     * Taken from the serialized brand extra first, then from the string extra, else empty. It is
     * used for loading, retries, outlet routing and every tracking call.
     */
    private var merchantBrandId: String = ""

    /**
     * Lazy because globalConfigUtil is an injected field that is only assigned after construction.
     */
    private val statusBarHeight: Int by lazy { globalConfigUtil.getStatusBarHeight() }

    /**
     * Background image height, keeping a 375 to 280 width-to-height ratio of the screen width. For
     * a 1080 px wide screen this is 1080 * 280 / 375 = 806 after truncation.
     */
    private val imageHeight = (screenWidth() * 280f / 375).toInt()

    /**
     * Header offset at which the top bar starts fading in. With imageHeight 806, a 72 px status
     * bar and density 3, it is 806 - 72 - 204 = 530.
     */
    private val alphaStartOffset: Int by lazy { imageHeight - statusBarHeight - 68.dp }

    /**
     * Distance in pixels over which the top bar alpha rises from 0 to 1; this is 72 px at density
     * 3.
     */
    private val alphaRange = 24.dp

    /**
     * Status bar plus a 44 dp bar, passed to the observe event helper. It equals imageHeight minus
     * the header spacer height set in initViewBinding.
     */
    private val topBarHeight: Int by lazy { statusBarHeight + 44.dp }

    private val smallPadding = 8.dp
    private val mediumPadding = 12.dp

    /**
     * Navigator used for the offline outlets route.
     */
    private val router = FlutterPageNavigator()

    /**
     * Permission flow launcher. Its results reach the callback registered in
     * requestLocationAndOpenOutlets, which matches them against permissionRequestId.
     */
    private val permissionHelper = FlowLauncher()
    /**
     * Id of the location request in flight. It is saved and restored with instance state, so a
     * result that arrives after recreation can still be compared with it.
     */
    private var permissionRequestId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_merchant_home_page_v3

    /**
     * Lets content lay out behind a transparent status bar before inflation; the false result is
     * handed back to the base class.
     */
    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * Names this screen for analytics. Its page name is also the default location in
     * openOnlineStore.
     */
    override fun eventPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.MerchantBrandHome, null)
    }

    override fun initData() {
        // Listens for results posted under the cashback request key, tied to this activity's
        // lifecycle. Only the primary button action opens the online store.
        supportFragmentManager.setFragmentResultListener(CASHBACK_DETAIL_REQUEST, this) { _, bundle ->
            if (bundle.getString("result_action") == "primary_button") {
                // Nothing happens if the brand has not loaded yet. openOnlineStore also returns
                // silently when the brand has no online merchant or action URL.
                viewModel.merchantBrand.value?.let { summary ->
                    openOnlineStore(summary, "CashbackDetail")
                }
            }
        }

        // The helper watches the recycler view and calls back the four lambdas below. Their events
        // are promotion card observe, banner observe, feeds observe and feeds slide-skip observe;
        // topBarHeight is passed last.
        merchantHomePageContentObserveEventHelper =
            MerchantHomePageContentObserveEventHelper(
                dataBinding.recyclerView,
                multiTypeAdapter,
                lifecycleScope,
                eventPageImpl(),
                { _, proportion ->
                    viewModel.currentPromotion?.let {
                        // The promotion type comes from the runtime class of the current carousel
                        // item, and any other class tracks null type and id. For example, a
                        // PointsCampaign at index 2 sends type POINTS, its id and index 2.
                        val tag: String?
                        val id: String?
                        when (viewModel.currentPromotion) {
                            is VoucherWrapper -> {
                                id = (it as VoucherWrapper).id
                                tag = "VOUCHERS"
                            }
                            is RewardCenterCampaign -> {
                                id = (it as RewardCenterCampaign).id
                                tag = "REWARD_CENTER"
                            }
                            is PointsCampaign -> {
                                id = (it as PointsCampaign).id
                                tag = "POINTS"
                            }
                            is CashbackInfo -> {
                                id = (it as CashbackInfo).id
                                tag = "CASHBACK"
                            }
                            is Deals -> {
                                id = (it as Deals).id
                                tag = "DEALS"
                            }
                            else -> {
                                id = null
                                tag = null
                            }
                        }

                        // Tracks what the rewards carousel last selected, not a position from this
                        // callback, so the values come from the last onPageSelected.
                        Analytics.track(
                            action = ActionOuterClass.Action.PromotionCardObserve,
                            params = mapOf(
                                    "promotionType" to tag,
                                    "promotionId" to id,
                                    "promotionIndex" to viewModel.currentPromotionIndex.toString(),
                                    "observeProportion" to proportion,
                                ),
                        )
                    }
                },
                {
                    // Uses the banner stored by the banner page callback. Before any page is
                    // selected, the id is sent as the string null.
                    Analytics.track(
                        action = ActionOuterClass.Action.BannerObserve,
                        params = mapOf(
                                "bannerId" to viewModel.currentBanner?.id.toString(),
                                "bannerIndex" to viewModel.currentBannerIndex.toString(),
                            ),
                    )
                },
                { position, proportion ->
                    (multiTypeAdapter.data.getOrNull(position) as? TaskListVo)?.let { taskList ->
                        taskList.cashbackFeed?.let { feed ->
                            Analytics.track(
                                action = ActionOuterClass.Action.FeedsObserve,
                                params = mapOf(
                                        "itemComponentType" to "cashbackCampaign",
                                        "feedsId" to feed.id,
                                        "reference" to feed.reference,
                                        "taskIds" to taskList.cashbackTask?.rawData?.id,
                                    ),
                            )
                        }
                        // One task list row can carry both a cashback feed and sub-tasks, so both
                        // events may fire for a single row. A null or empty task list sends
                        // nothing here.
                        taskList.tasks?.takeIf { it.isNotEmpty() }
                            ?.let { tasks ->
                                val taskIds = tasks.mapNotNull { it.id }.joinToString(separator = ",")
                                // Statuses and button names are joined in task order, one entry
                                // per sub-task. taskIds skips tasks without an id, while these two
                                // strings do not skip.
                                val taskStatuses = tasks.joinToString(separator = ",") { subTask -> subTask.taskStatusText.toString() }
                                // Button names come from getButtonStatusText, so they are resource
                                // strings for every status except DONE.
                                val buttonNames = tasks.joinToString(separator = ",") { subTask -> getButtonStatusText(subTask.buttonStatus) }
                                val feedsData = taskList.rawData
                                trackFeedsEvent(
                                    ActionOuterClass.Action.FeedsObserve,
                                    "taskList",
                                    proportion,
                                    feedsData?.type ?: "TASK_LIST",
                                    feedsData?.title,
                                    feedsData?.subTitle,
                                    feedsData?.id,
                                    feedsData?.tag,
                                    feedsData?.reference,
                                    taskIds,
                                    taskStatuses,
                                    buttonNames,
                                )
                            }
                    }
                },
                { position, _, proportion ->
                    (multiTypeAdapter.data.getOrNull(position) as? TaskListVo)?.let { taskList ->
                        taskList.cashbackTask?.let { cashbackTaskVo ->
                            val feed = taskList.cashbackFeed
                            // A missing cashback task id is sent as an empty string here, whereas
                            // the observe event above sends null.
                            val taskId = cashbackTaskVo.rawData?.id ?: ""

                            Analytics.track(
                                action = ActionOuterClass.Action.FeedsSlideSkipObserve,
                                params = mapOf(
                                        "itemComponentType" to "cashbackCampaign",
                                        "feedsId" to feed?.id,
                                        "reference" to feed?.reference,
                                        "taskIds" to taskId,
                                    ),
                            )
                        }
                        // Same payload as the observe case above, tracked under the slide-skip
                        // action with this callback's proportion.
                        taskList.tasks?.takeIf { it.isNotEmpty() }
                            ?.let { tasks ->
                                val taskIds = tasks.mapNotNull { it.id }.joinToString(separator = ",")
                                val taskStatuses = tasks.joinToString(separator = ",") { subTask -> subTask.taskStatusText.toString() }
                                val buttonNames = tasks.joinToString(separator = ",") { subTask -> getButtonStatusText(subTask.buttonStatus) }
                                val feedsData = taskList.rawData
                                trackFeedsEvent(
                                    ActionOuterClass.Action.FeedsSlideSkipObserve,
                                    "taskList",
                                    proportion,
                                    feedsData?.type ?: "TASK_LIST",
                                    feedsData?.title,
                                    feedsData?.subTitle,
                                    feedsData?.id,
                                    feedsData?.tag,
                                    feedsData?.reference,
                                    taskIds,
                                    taskStatuses,
                                    buttonNames,
                                )
                            }
                    }
                },
                topBarHeight,
            )

        // Registers the view model observers, then starts the load with the id resolved in
        // initViewBinding. If no id was passed, an empty string is sent.
        initPinBottomListener()
        viewModel.loadMerchantHomePage(merchantBrandId)
    }

    override fun initViewBinding(binding: ActivityMerchantHomePageV3Binding) {
        locationCompat = LocationCompat.registerLocationLauncher(this)
        appsFlyer.trackEvent(this, "Visit_MerchantBrandHome")
        // The layout draws under the status bar, so the top action bar is padded and the three
        // back buttons are pushed down by the status bar height.
        ResourceUtils.setPaddingTop(dataBinding.blTopActionBar, statusBarHeight)
        listOf(dataBinding.layoutLoading.ivBack, dataBinding.layoutError.ivBack, dataBinding.ivBack).forEach {
            it.setMarginTop(statusBarHeight)
            it.setOnClickListener { onBackPressed() }
        }
        dataBinding.ivQa.setThrottleClickListener {
            MerchantHomepageAlertDialog().show(supportFragmentManager, "MerchantHomepageActivityDialog")
        }
        // Publishes the bottom bar's top coordinate as a fragment result under a fixed key. If the
        // bar is not laid out yet, a layout listener posts it after the first layout instead of
        // reporting a pre-layout top.
        with(dataBinding.llBottomBar) {
            if (this.isLaidOut && !this.isLayoutRequested) {
                supportFragmentManager.setFragmentResult("REQUEST_KEY_MERCHANT_HOMEPAGE", bundleOf("KEY_VISIBLE_BOTTOM" to this.top))
            } else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            // Removed first so the result is sent once, not on every later
                            // relayout.
                            v.removeOnLayoutChangeListener(this)
                            supportFragmentManager.setFragmentResult("REQUEST_KEY_MERCHANT_HOMEPAGE", bundleOf("KEY_VISIBLE_BOTTOM" to v.top))
                        }
                    },
                )
            }
        }

        // A serialized brand lets the header images start loading before the network result.
        // needUpdateHeader is false because headerDataBinding is only inflated further down in
        // this method.
        intent.getSerializableExtra("merchantBrandInfomations").let {
            val brand = it as? MerchantBrand
            merchantBrandId = brand?.id ?: intent.getStringExtra("merchantBrandId") ?: ""
            if (brand != null) {
                loadMerchantImages(brand.imageUrl, brand.logoUrl, false)
            }
        }

        followFromIntent = intent.getBooleanExtra("MerchantBrandFollow", false)
        // Removing the extra keeps a later read of this intent from following again.
        intent.removeExtra("MerchantBrandFollow")

        // Opens the banner's deep link on the main thread and tracks the click. A banner without
        // actionUrl is only tracked, with its url sent as the string null.
        val bannerClickListener =
            OnBannerListener<Banner> { banner, position ->
                lifecycleScope.launch(Dispatchers.Main) {
                    banner.actionUrl?.let { deepLinkHandler.handleStringUrl(it) }
                }
                Analytics.track(
                    action = ActionOuterClass.Action.BannerClick,
                    params = mapOf("bannerId" to banner.id.toString(), "bannerIndex" to position.toString(), "url" to banner.actionUrl.toString()),
                )
            }

        // Keeps the view model's current promotion in step with the carousel page. The promotion
        // observe callback in initData reads these two fields.
        val rewardsSelectedListener =
            object : RewardsCardProvider.OnPageSelectedListener {
                override fun onPageSelected(
                    position: Int,
                    item: Any,
                ) {
                    viewModel.currentPromotionIndex = position
                    viewModel.currentPromotion = item
                }
            }

        // Only page selection acts: it stores the banner for the observe callback in initData and
        // tracks an observe event right away. A position past the end of bannerList does nothing.
        val bannerPageChangeCallback =
            object : BannerPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    // Do nothing
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    // Do nothing
                }

                override fun onPageSelected(position: Int) {
                    (bannerList?.getOrNull(position) as Banner?)?.let {
                        viewModel.currentBannerIndex = position
                        viewModel.currentBanner = it
                        Analytics.track(
                            action = ActionOuterClass.Action.BannerObserve,
                            params = mapOf("bannerId" to it.id.toString(), "bannerIndex" to position.toString()),
                        )
                    }
                }
            }

        // The adapter takes positional callbacks, in this order: component clicks, reward cards,
        // banner clicks, carousel pages, the pricing dialog, address copy, banner paging, sub-task
        // buttons, task list items and cashback items.
        multiTypeAdapter =
            MerchantHomeMultiTypeAdapter(
                this,
                {
                    // 7: the in-store component
                    if (it == 7) {
                        // Goes through the location permission flow when the feature flag asks for
                        // it, otherwise straight to the outlets page.
                        requestLocationAndOpenOutlets()
                        Analytics.track(
                            action = ActionOuterClass.Action.InStoreComponentClick,
                            params = mapOf(
                                    "merchantBrandId" to merchantBrandId,
                                ),
                        )
                    }
                },
                { position, rewardsListAdapter, type ->
                    if (type is VoucherWrapper) {
                        // Each tap observes a fresh LiveData tied to this activity. RUNNING shows
                        // the loading dialog, and SUCCESS or FAILED hides it.
                        viewModel.claimVoucher(type.id).observe(this) { resource ->
                            when (resource.status) {
                                Status.SUCCESS -> {
                                    LoadingUtils.hideLoading(this)

                                    // Marks each matching card as claimed and adds its voucher to
                                    // availableVouchers. It then redraws the whole carousel and
                                    // rebinds the bottom bar, so the new voucher count shows at
                                    // once.
                                    rewardsListAdapter.data.forEach {
                                        if ((it is VoucherWrapper) && (it.id == type.id)) {
                                            it.isClaimed = true
                                            viewModel.availableVouchers.add(it.voucher)
                                        }
                                    }
                                    rewardsListAdapter.notifyDataSetChanged()

                                    viewModel.merchantBrand.value?.let {
                                        updateBottomBar(it, viewModel.availableVouchers)
                                    }

                                    ToastUtils.showToast(getString(R.string.merchant_home_successfully_claimed), ToastType.SUC)
                                    // Runs after updateBottomBar, so the tip is placed for the
                                    // bar's new view type.
                                    showVoucherTips()
                                    Analytics.track(
                                        action = ActionOuterClass.Action.VoucherClaimResult,
                                        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success),
                                        params = mapOf(
                                                "voucherId" to (resource.data as VoucherClaimResult?)?.transactionId.toString(),
                                            ),
                                    )
                                }
                                Status.RUNNING -> {
                                    LoadingUtils.showLoading(this, ResourceUtils.getString(R.string.loading))
                                }
                                // A failure without a message shows no toast, but it is still
                                // tracked with its message and code.
                                Status.FAILED -> {
                                    LoadingUtils.hideLoading(this)
                                    resource.message?.let {
                                        ToastUtils.showToast(it, ToastType.FAIL)
                                    }
                                    Analytics.track(
                                        action = ActionOuterClass.Action.VoucherClaimResult,
                                        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Failure, resource.message, resource.code),
                                    )
                                }
                                else -> {
                                    // do nothing
                                }
                            }
                        }
                        // Tracked at tap time, before the claim result arrives, so the click is
                        // recorded whatever the outcome.
                        trackPromotionCardClick(type.id, position)
                    } else if (type is RewardCenterCampaign) {
                        // Non-voucher cards only open their action URL and track the click. A card
                        // of any other class does nothing.
                        handleActionUrl(type.actionUrl)
                        trackPromotionCardClick(type.id, position)
                    } else if (type is PointsCampaign) {
                        handleActionUrl(type.actionUrl)
                        trackPromotionCardClick(type.id, position)
                    } else if (type is CashbackInfo) {
                        handleActionUrl(type.actionUrl)
                        trackPromotionCardClick(type.id, position)
                    } else if (type is Deals) {
                        handleActionUrl(type.actionUrl)
                        trackPromotionCardClick(type.id, position)
                    }
                },
                bannerClickListener,
                rewardsSelectedListener,
                {
                    // The dialog call is wrapped, so an exception from show is logged instead of
                    // crashing the page. The click is tracked only if show returned.
                    try {
                        MerchantHomepageAlertDialog().show(supportFragmentManager, "MerchantHomepagePriceAlertDialog")
                        Analytics.track(action = ActionOuterClass.Action.PricingInfoClick)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                },
                {
                    // Copies the item's address and confirms with a toast; true is returned to the
                    // adapter.
                    ClipboardUtils.copyText(it.address)
                    ToastUtils.showToast(ResourceUtils.getString(R.string.address_copied_to_clipboard), ToastType.SUC)
                    true
                },
                bannerPageChangeCallback,
                { taskListVo, _, subTaskVO ->
                    Analytics.track(
                        action = ActionOuterClass.Action.TaskButtonClick,
                        params = mapOf(
                                "taskId" to subTaskVO.id,
                                "displayStatus" to subTaskVO.buttonStatus.name,
                                "taskUrl" to subTaskVO.actionUrl,
                                "TaskStatus" to subTaskVO.taskStatusText,
                            ),
                    )
                    onSubTaskButtonClick(taskListVo, subTaskVO)
                },
                { taskListVo, position, vo ->
                    if (!vo.actionUrl.isNullOrEmpty()) {
                        handleActionUrl(vo.actionUrl)
                    }
                    Analytics.track(
                        action = ActionOuterClass.Action.FeedsClick,
                        params = mapOf(
                                "feedsTemplate" to taskListVo.rawData?.type,
                                "feedsTemplateTitle" to taskListVo.rawData?.title,
                                "itemIndex" to position.toString(),
                                "taskButtonNames" to (
                                    taskListVo.tasks?.joinToString(separator = ",") { vo ->
                                        getButtonStatusText(vo.buttonStatus)
                                    } ?: ""
                                ),
                                "itemComponentType" to "taskList",
                                "itemTitle" to taskListVo.rawData?.title,
                                "itemSubtitle" to taskListVo.rawData?.subTitle,
                                "feedsId" to taskListVo.rawData?.id,
                                "tag" to taskListVo.rawData?.tag,
                                "reference" to taskListVo.rawData?.reference,
                                "taskIds" to taskListVo.tasks?.mapNotNull { it.id }?.joinToString(separator = ","),
                                "taskStatus" to (taskListVo.tasks?.joinToString(separator = ",") { vo -> vo.taskStatusText.toString() } ?: ""),
                            ),
                    )
                },
                { taskListVo, _ ->
                    taskListVo.cashbackFeed?.let {
                        // Sends the cashback task's id under taskIds, next to the feed's id and
                        // reference.
                        val feedId = taskListVo.cashbackTask?.rawData?.id
                        Analytics.track(
                            action = ActionOuterClass.Action.FeedsClick,
                            params = mapOf(
                                    "itemComponentType" to "cashbackCampaign",
                                    "feedsId" to it.id,
                                    "reference" to it.reference,
                                    "taskIds" to feedId,
                                ),
                        )
                    }
                    // Opens the cashback detail dialog with the list's task name. A row without a
                    // cashback task is only tracked.
                    taskListVo.cashbackTask?.let {
                        CashbackDetailDialog.show(supportFragmentManager, it, taskListVo.taskName)
                    }
                },
            )

        binding.recyclerView.layoutManager = LinearLayoutManager(this@MerchantHomePageV3Activity)
        binding.recyclerView.adapter = multiTypeAdapter

        headerDataBinding =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.merchant_home_page_top_content,
                null,
                false,
            )
        // Sizes the spacer to the image height minus the status bar and a 44 dp bar, so header
        // content starts below the image. For 806 px, a 72 px status bar and density 3, it is 806
        // - 72 - 132 = 602.
        val layoutParams = headerDataBinding.viewHeaderSpace.layoutParams
        if (layoutParams != null) {
            layoutParams.height = imageHeight - statusBarHeight - 44.dp
        }
        // The header view is the adapter's first row, so data indices differ from adapter
        // positions by headerLayoutCount; updateSubTaskButtonStatus adds that offset.
        multiTypeAdapter.addHeaderView(headerDataBinding.root)

        (
            binding.clHeader.layoutParams.let {
                (it as CoordinatorLayout.LayoutParams).behavior
            } as? HeaderViewBehavior
        )?.setOnHeaderScrollListener(
            object : OnHeaderScrollListener {
                // When the collapsing header settles, the carousel and the visibility helper both
                // re-check what is on screen.
                override fun onScrollStopped() {
                    rewardsAdapter?.onHeaderScrollStopped()
                    merchantHomePageContentObserveEventHelper.observeVisibleItems()
                }

                override fun onScrollStarted() {
                    // do nothing
                }

                override fun onOffsetChanged(verticalOffset: Int) {
                    // Pull-to-refresh is enabled only while the header is fully expanded. Any
                    // upward collapse makes verticalOffset negative and disables it.
                    dataBinding.refreshView.setEnableRefresh(verticalOffset >= 0)

                    // With alphaStartOffset 530 and alphaRange 72, an offset of -530 gives 0, -566
                    // gives 0.5, and -602 or beyond gives 1. The divider, bar background, title
                    // and back icon all follow this value.
                    val progress = androidx.core.math.MathUtils.clamp(-(verticalOffset + alphaStartOffset).toFloat() / alphaRange, 0f, 1f)
                    dataBinding.viewTopBarDivider.alpha = progress
                    dataBinding.viewTopBarBackground.alpha = progress
                    dataBinding.tvMerchantName.alpha = progress
                    dataBinding.ivBack.setCrossfade(progress)
                    // Once the bar begins to show, the light status bar flag switches the status
                    // bar icons to dark. At zero, the plain fullscreen flag restores the default
                    // icons over the image.
                    if (progress > 0f) {
                        window.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        window.statusBarColor = ContextCompat.getColor(this@MerchantHomePageV3Activity, android.R.color.transparent)
                    } else {
                        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        window.statusBarColor = ContextCompat.getColor(this@MerchantHomePageV3Activity, android.R.color.transparent)
                    }
                    // Adds the header's top to the anchor parent's top within it. When that sum
                    // reaches zero or less, the help icon shows, the bar turns white and the early
                    // return skips the reset below.
                    if (dataBinding.viewPinAnchor.isShown) {
                        val bottom = dataBinding.clHeader.top + (dataBinding.viewPinAnchor.parent as View).top
                        if (bottom <= 0) {
                            dataBinding.ivQa.visible()
                            dataBinding.viewTopBarBackground.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                            return
                        }
                    }
                    // Default for every other case, including a hidden anchor.
                    dataBinding.ivQa.gone()
                    dataBinding.viewTopBarBackground.setBackgroundColor(ResourceUtils.getColor(R.color.light))
                }
            },
        )
        // Refresh ends at once and nothing is reloaded; pulling only stretches the header image
        // through headerScrollListener.
        binding.refreshView.setOnRefreshListener {
            binding.refreshView.finishRefresh()
        }
        // headerScrollListener is declared later in the class, but property initializers run at
        // construction, so it is already set here.
        binding.refreshView.setOnMultiListener(headerScrollListener)
    }

    /**
     * Restores the pending permission id so a result after recreation can still be matched.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getString("permID").also {
            permissionRequestId = it
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("permID", permissionRequestId)
    }

    /**
     * Registers every view model observer: page state, brand, feeds, rewards and task click
     * events.
     */
    private fun initPinBottomListener() {
        // Each state shows one of the loading shimmer, the content and the error layout. The
        // content state leaves groupBottom alone, since updateBottomBar controls it.
        viewModel.pageState.observe(this) { viewType ->
            when (viewType) {
                // loading
                0 -> {
                    dataBinding.refreshView.gone()
                    dataBinding.layoutError.root.gone()
                    dataBinding.layoutLoading.root.visible()
                    dataBinding.groupBottom.gone()
                    dataBinding.layoutLoading.shimmerLoading.startShimmer()
                }
                // content
                1 -> {
                    dataBinding.layoutLoading.shimmerLoading.stopShimmer()
                    dataBinding.layoutLoading.root.gone()
                    dataBinding.layoutError.root.gone()
                    dataBinding.refreshView.visible()
                }
                // error with retry
                2 -> {
                    dataBinding.layoutLoading.shimmerLoading.stopShimmer()
                    dataBinding.layoutLoading.root.gone()
                    dataBinding.groupBottom.gone()
                    dataBinding.refreshView.gone()
                    dataBinding.layoutError.root.visible()
                    // Retry reloads with the brand id resolved at start.
                    dataBinding.layoutError.btnRetry.setOnClickListener {
                        viewModel.loadMerchantHomePage(merchantBrandId)
                    }
                }
                // error with message, leaving the page
                3 -> {
                    dataBinding.layoutLoading.shimmerLoading.stopShimmer()
                    dataBinding.layoutLoading.root.gone()
                    dataBinding.groupBottom.gone()
                    dataBinding.refreshView.gone()
                    dataBinding.layoutError.root.visible()
                    // State 3 reuses the error layout. The tint is cleared so the caution icon
                    // keeps its own colors, the title is hidden and the button leaves the page;
                    // the view model's errorMessage takes precedence over the generic text.
                    dataBinding.layoutError.ivIcon.imageTintList = null
                    dataBinding.layoutError.ivIcon.setImageResource(R.drawable.ic_caution)
                    dataBinding.layoutError.tvTitle.gone()
                    dataBinding.layoutError.tvContent.setMarginTop(18.dp)
                    dataBinding.layoutError.tvContent.text = viewModel.errorMessage ?: ResourceUtils.getString(R.string.inspiration_something_went_wrong)
                    dataBinding.layoutError.btnRetry.text = ResourceUtils.getString(R.string.cash_go_back)
                    dataBinding.layoutError.btnRetry.setOnClickListener {
                        onBackPressed()
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

        // Null emissions are ignored. Each non-null brand rebinds the whole header and the bottom
        // bar.
        viewModel.merchantBrand.observe(this) {
            if (it == null) {
                return@observe
            }
            bindData(it)
        }

        viewModel.feeds.observe(this) {
            if (it == null) {
                return@observe
            }
            // The divider is inserted at index 0 of a copy of the emitted list before that copy
            // is handed to the adapter.
            val list = ArrayList(it)
            list.add(0, MerchantDividerVo(ResourceUtils.getColor(R.color.white)))
            multiTypeAdapter.setList(list)
        }

        // A null or empty list hides the container. Otherwise a new RewardsHeaderProvider is bound
        // outside the RecyclerView: its layout is inflated into flContent, and the inflated
        // col_main view is wrapped in a holder by hand.
        viewModel.rewards.observe(this) { rewards ->
            if (rewards.isNullOrEmpty()) {
                dataBinding.flContent.gone()
                return@observe
            }
            val rewardsAdapter = RewardsHeaderProvider(merchantBrandId)
            inflateRewardsContent(rewardsAdapter.layoutId)
            val viewHolder = BaseViewHolder(findViewById<View>(R.id.col_main))
            rewardsAdapter.onViewHolderCreated(viewHolder, 999)
            rewardsAdapter.convert(viewHolder, rewards)
            // Posted so the indicator is measured first. Its height goes to the header behavior,
            // and the scrolling child gets that height as bottom padding.
            viewHolder.itemView.post {
                val height = viewHolder.getView<View>(R.id.indicator_container).height
                val behavior =
                    dataBinding.clHeader.layoutParams.let {
                        (it as CoordinatorLayout.LayoutParams).behavior
                    } as? HeaderViewBehavior
                if (behavior != null) {
                    behavior.setIndicatorHeight(height)
                    val view = behavior.findScrollingChild(dataBinding.colMain)
                    view?.setPadding(0, 0, 0, behavior.getIndicatorHeight())
                }
            }
            // Stored only after binding, so the header scroll listener reaches the newest
            // carousel.
            this.rewardsAdapter = rewardsAdapter
        }

        viewModel.taskClickEvent.observe(this) {
            // Events already handled, or anything that is not a TaskClickState, are dropped.
            when (val clickStatus = it.getContentIfNotHandled() as? TaskClickState ?: return@observe) {
                is TaskClickState.Loading -> {
                    // Loading only swaps the tapped button's status. Success replaces the whole
                    // task list with the returned copy, and failure restores the status carried in
                    // the failure's sub-task.
                    updateSubTaskButtonStatus(clickStatus.taskList.taskName, clickStatus.subTask.id, TaskCenterSubTaskVO.ButtonStatus.LOADING)
                }
                is TaskClickState.Success -> {
                    clickStatus.message?.takeIf { it.isNotBlank() }?.let { message ->
                        ToastUtils.showToast(message, ToastType.SUC)
                    }
                    replaceTaskList(clickStatus.taskList.taskName, clickStatus.updatedTaskList)
                }
                is TaskClickState.Failure -> {
                    updateSubTaskButtonStatus(clickStatus.taskList.taskName, clickStatus.subTask.id, clickStatus.subTask.buttonStatus)
                    clickStatus.message?.takeIf { it.isNotBlank() }?.let { message ->
                        ToastUtils.showToast(message, ToastType.FAIL)
                    }
                }
            }
        }
    }

    /**
     * Clears flContent before inflating, so repeated rewards emissions do not stack layouts.
     */
    private fun inflateRewardsContent(layoutId: Int) {
        dataBinding.flContent.removeAllViews()
        View.inflate(this, layoutId, dataBinding.flContent)
    }

    /**
     * Expanded shows every line and tag plus the show-less link; collapsed limits the text to
     * maxDescriptionLines, folds the tags and shows the more icon. Touch areas are widened by the
     * 8 and 12 dp paddings, and only expanding is tracked.
     */
    private fun setDescriptionExpanded(expanded: Boolean) {
        descriptionExpandedState = expanded
        headerDataBinding.tvMerchantStoreDescription.maxLines = if (expanded) Int.MAX_VALUE else maxDescriptionLines
        headerDataBinding.flTags.setFolded(!expanded)
        if (expanded) {
            headerDataBinding.tvShowLess.visible()
            headerDataBinding.ivShowMore.gone()
            headerDataBinding.tvShowLess.expandTouchArea(0, smallPadding, mediumPadding, smallPadding)
            Analytics.track(action = ActionOuterClass.Action.MerchantDescriptionMoreClick, params = mapOf("merchantBrandId" to merchantBrandId))
        } else {
            headerDataBinding.ivShowMore.visible()
            headerDataBinding.tvShowLess.gone()
            headerDataBinding.ivShowMore.expandTouchArea(mediumPadding, mediumPadding, mediumPadding, mediumPadding)
        }
    }

    /**
     * Finds the first task list with this name and copies it with one sub-task's status changed.
     * It writes the copy back and notifies with a payload so only the button rebinds. Example:
     * with one header view and the list at data index 3, item 4 is notified; an unknown name does
     * nothing.
     */
    private fun updateSubTaskButtonStatus(
        taskName: String?,
        id: String?,
        buttonStatus: TaskCenterSubTaskVO.ButtonStatus,
    ) {
        val taskListIndex =
            multiTypeAdapter.data.indexOfFirst {
                it is TaskListVo && it.taskName == taskName
            }

        if (taskListIndex < 0) {
            return
        }

        val taskList = multiTypeAdapter.data[taskListIndex] as? TaskListVo ?: return
        val updateTaskList =
            taskList.copy(
                tasks =
                    taskList.tasks?.map {
                        if (it.id == id) {
                            it.copy(buttonStatus = buttonStatus)
                        } else {
                            it
                        }
                    },
            )

        // Writes the copy straight into the backing list, which alone does not redraw anything, so
        // the notify below has to follow.
        multiTypeAdapter.data[taskListIndex] = updateTaskList

        multiTypeAdapter.notifyItemChanged(
            taskListIndex + multiTypeAdapter.headerLayoutCount,
            TaskListItemProvider.SubTaskStatusPayload(id, buttonStatus),
        )
    }

    /**
     * Swaps in the task list returned by the view model at the data index of the first list with
     * this name. A name not in the data does nothing.
     */
    private fun replaceTaskList(
        taskName: String?,
        task: TaskListVo,
    ) {
        val taskListIndex =
            multiTypeAdapter.data.indexOfFirst {
                it is TaskListVo && it.taskName == taskName
            }
        if (taskListIndex >= 0) {
            multiTypeAdapter.setData(taskListIndex, task)
        }
    }

    /**
     * Asks for location first only when the global config's Nearby_Merchant value is Branch B; any
     * other value, or no config, opens outlets directly. The result callback opens outlets only if
     * the reference id matches the stored request and location is granted.
     */
    private fun requestLocationAndOpenOutlets() {
        val abFeatureFlagConfig = globalConfigUtil.getGlobalConfig()?.abTest
        if (abFeatureFlagConfig?.get("Nearby_Merchant") == "Branch B") {
            AtomePermission.registerForPermResult(
                this,
                permissionHelper,
            ) {
                if (it.referenceId == permissionRequestId && it.perm.isAuthorized(this)) {
                    openOfflineOutlets()
                }
            }
            // Stores the returned id for matching in the callback; it survives recreation through
            // instance state.
            permissionRequestId =
                permissionHelper.request(
                    Option(
                        Location(
                            GlideConfig(
                                R.drawable.svg_location,
                                title = ResourceUtils.getString(R.string.atome_permission_guide_title),
                                description = listOf(TextDescription(ResourceUtils.getString(R.string.atome_permission_guide_content))),
                                confirm = ResourceUtils.getString(R.string.confirm_location_access_allow),
                                cancel = ResourceUtils.getString(R.string.no_thanks),
                            ),
                            locationSettingsConfig.mergeConfig(
                                ResourceUtils.getString(R.string.nearby_location_services_disabled),
                                listOf(ResourceUtils.getString(R.string.nearby_enable_location_in_settings)),
                                ResourceUtils.getString(R.string.goto_settings),
                                ResourceUtils.getString(R.string.not_now),
                            ),
                        ),
                    ),
                )
        } else {
            openOfflineOutlets()
        }
    }

    /**
     * Routes to the offline outlets path with the brand id as the id parameter.
     */
    private fun openOfflineOutlets() {
        router.navigate(
            RouteRequest
                .RouteRequestBuilder()
                .path("/path/merchant/offline_outlets")
                .param("id", merchantBrandId)
                .build(),
        )
    }

    /**
     * Opens the brand's online store and tracks the click with flush set, with location defaulting
     * to this page's name. A brand without an online merchant or action URL does nothing and is
     * not tracked.
     */
    private fun openOnlineStore(
        data: MerchantBrandV3,
        location: String = eventPage().pageName.name,
    ) {
        val onlineMerchant = data.onlineMerchant ?: return
        val actionUrl = onlineMerchant.actionUrl ?: return
        handleActionUrl(actionUrl)
        Analytics.track(
            action = ActionOuterClass.Action.ViewOnWebsiteClick,
            params = mapOf(
                    "merchantBrandId" to merchantBrandId,
                    "outletId" to onlineMerchant.id,
                    "targetURL" to actionUrl,
                    "location" to location,
                ),
            flush = true,
        )
    }

    /**
     * Places the voucher tip for the current bar type: centered over the bar for vouchers only, or
     * pinned to the parent end with a 16 dp margin when the shop button shares the bar. The -12 dp
     * bottom margin overlaps the bar, and tapping the tip hides it; other bar types hide it.
     */
    private fun showVoucherTips() {
        when (dataBinding.llBottomBar.viewType) {
            MerchantBottomBar.ViewType.VOUCHER_ONLY -> {
                dataBinding.tvVoucherTips.visible()
                dataBinding.tvVoucherTips.setBackgroundResource(R.drawable.bg_voucher_tip_center)
                val layoutParams = dataBinding.tvVoucherTips.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.startToStart = R.id.ll_bottom_bar
                layoutParams.endToEnd = R.id.ll_bottom_bar
                layoutParams.bottomToTop = R.id.ll_bottom_bar
                layoutParams.bottomMargin = (-12).dp
                layoutParams.setMarginEnd(0.dp)
                dataBinding.tvVoucherTips.layoutParams = layoutParams
                dataBinding.tvVoucherTips.setOnClickListener {
                    dataBinding.tvVoucherTips.gone()
                }
            }
            MerchantBottomBar.ViewType.SHOP_ONLINE_AND_VOUCHER -> {
                dataBinding.tvVoucherTips.visible()
                dataBinding.tvVoucherTips.setBackgroundResource(R.drawable.bg_voucher_tip_left)
                val layoutParams = dataBinding.tvVoucherTips.layoutParams as ConstraintLayout.LayoutParams
                // In ConstraintLayout, -1 clears the start constraint and 0 is the parent id.
                layoutParams.startToStart = -1
                layoutParams.endToEnd = 0
                layoutParams.bottomToTop = R.id.ll_bottom_bar
                layoutParams.bottomMargin = (-12).dp
                layoutParams.setMarginEnd(16.dp)
                dataBinding.tvVoucherTips.layoutParams = layoutParams
                dataBinding.tvVoucherTips.setOnClickListener {
                    dataBinding.tvVoucherTips.gone()
                }
            }
            else -> {
                dataBinding.tvVoucherTips.gone()
            }
        }
    }

    /**
     * Loads the background as a bitmap at the app screen width and sets it directly. It draws the
     * logo circle-cropped with a half-dp border, over a default avatar placeholder. With
     * needUpdateHeader, the header's logo gets the same request.
     */
    private fun loadMerchantImages(
        imageUrl: String?,
        logoUrl: String?,
        needUpdateHeader: Boolean,
    ) {
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .apply(RequestOptions().override(ScreenUtils.getAppScreenWidth(), -1))
            .into(
                object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?,
                    ) {
                        dataBinding.ivBackground.setImageBitmap(resource)
                    }
                },
            )

        val lineColor = ResourceUtils.getColor(R.color.black_10)
        dataBinding.ivLogo.let { view ->
            Glide.with(this)
                .load(logoUrl)
                .transform(
                    MultiTransformation(
                        CropCircleWithBorderTransformation(SizeUtils.dp2px(0.5f), lineColor),
                        CircleCrop(),
                    ),
                )
                .placeholder(R.drawable.ic_default_avatar)
                .into(view)
        }

        if (needUpdateHeader) {
            headerDataBinding.ivLogo.let { view ->
                Glide.with(this)
                    .load(logoUrl)
                    .transform(
                        MultiTransformation(
                            CropCircleWithBorderTransformation(SizeUtils.dp2px(0.5f), lineColor),
                            CircleCrop(),
                        ),
                    )
                    .placeholder(R.drawable.ic_default_avatar)
                    .into(view)
            }
        }
    }

    /**
     * Rebuilds everything the brand drives: vouchers, bottom bar, name, followers, description,
     * tags, images, outlet info and the follow button. Listeners are replaced on every call, and
     * the follow requested by the intent runs only on the first brand.
     */
    private fun bindData(data: MerchantBrandV3) {
        // availableVouchers becomes a fresh copy of the brand's vouchers, replacing earlier local
        // claims with the server list; a null list gives an empty one.
        viewModel.availableVouchers.clear()
        viewModel.availableVouchers = data.vouchers?.let { ArrayList(it) } ?: arrayListOf()

        updateBottomBar(data, viewModel.availableVouchers)

        dataBinding.tvMerchantName.text = data.displayName
        headerDataBinding.tvMerchantName.text = data.displayName
        // The unit is COMPLEX_UNIT_PX, so the 14.dp and 24.dp values are taken as pixel sizes,
        // with a step of 1.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            headerDataBinding.tvMerchantName,
            14.dp,
            24.dp,
            1,
            TypedValue.COMPLEX_UNIT_PX,
        )

        headerDataBinding.tvFollowerCount.text = buildFollowerText(data.followerCount)
        headerDataBinding.tvMerchantStoreDescription.visibleOrGone(!data.description.isNullOrEmpty())
        headerDataBinding.tvMerchantStoreDescription.text = data.description
        val interestTagList = data.tagInfo.allTags
        headerDataBinding.flTags.visibleOrGone(interestTagList.isNotEmpty())
        if (interestTagList.isNotEmpty()) {
            headerDataBinding.flTags.setTags(interestTagList, false)
        }

        // Collapse the description once it is laid out, if it is longer than allowed or tags are hidden
        lifecycleScope.launch {
            headerDataBinding.tvMerchantStoreDescription.awaitLayout()
            // Example: a three-line description with maxDescriptionLines 1 collapses, and a
            // one-line description also collapses if the tag row hides tags. If neither holds,
            // descriptionExpandedState stays null and the toggles do nothing.
            val needExpandByMaxLine = headerDataBinding.tvMerchantStoreDescription.lineCount > maxDescriptionLines
            val hasTagList = headerDataBinding.flTags.hasHiddenTags() && !headerDataBinding.tvMerchantStoreDescription.text.isNullOrEmpty()
            if (needExpandByMaxLine || hasTagList) {
                setDescriptionExpanded(false)
            }
        }

        val onClickListener =
            View.OnClickListener {
                toggleDescription()
            }
        headerDataBinding.tvShowLess.setOnClickListener(onClickListener)
        headerDataBinding.ivShowMore.setOnClickListener(onClickListener)

        loadMerchantImages(data.imageUrl, data.logoUrl, true)

        // Outlet info shows only with two or more offline outlets. With one or none the block is
        // hidden and no click listener is set.
        val isShowOutLetInfo = data.offlineCount > 1
        headerDataBinding.colInStore.visibleOrGone(isShowOutLetInfo)
        if (isShowOutLetInfo) {
            headerDataBinding.tvInStore.text = ResourceUtils.getString(R.string.merchant_home_in_store_x, data.offlineCount)
            headerDataBinding.tvDistance.visibleOrGone(!data.distance.isNullOrEmpty())
            headerDataBinding.tvDistance.text = data.distance
            headerDataBinding.colInStore.setThrottleClickListener {
                requestLocationAndOpenOutlets()
                Analytics.track(
                    action = ActionOuterClass.Action.InStoreClick,
                    params = mapOf(
                            "merchantBrandId" to merchantBrandId,
                        ),
                )
            }
        }

        // The button starts in state 2 for a favourite brand and in state 0 otherwise;
        // changeFollowState flips between these two values.
        val followStates = FollowButtonState(headerDataBinding.tvFollow).apply { setState(if (data.isFavorite) 2 else 0) }

        // Unfollowing asks for confirmation in a popup, while following runs at once. The tracked
        // action is UnFollowClick when the button reads as following at this point.
        headerDataBinding.tvFollow.setThrottleClickListener {
            if (followStates.isFollowing()) {
                CommonPopup.Builder(this)
                    .setTitle(ResourceUtils.getString(R.string.me_followinglist_doubleconfirm))
                    .setPositiveText(ResourceUtils.getString(R.string.general_unfollow))
                    .setNegativeText(ResourceUtils.getString(R.string.paylater_cancel))
                    .setShowClose(false)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveAction {
                        changeFollowState(followStates)
                    }.show(this)
            } else {
                changeFollowState(followStates)
            }

            Analytics.track(
                action = if (followStates.isFollowing()) ActionOuterClass.Action.UnFollowClick else ActionOuterClass.Action.FollowClick,
                params = mapOf(
                        "merchantBrandId" to merchantBrandId,
                    ),
            )
        }

        // The follow from the intent runs once, and only if the brand is not already followed.
        if (followFromIntent) {
            followFromIntent = false
            if (!followStates.isFollowing()) {
                changeFollowState(followStates)
            }
        }
    }

    /**
     * Returns when canChange is false; otherwise it sends the opposite of the current state. On
     * success the button flips between 2 and 0, and on error a toast matches the attempted action.
     * Collection runs in lifecycleScope, so it stops with the activity.
     */
    private fun changeFollowState(followStates: FollowButtonState) {
        if (!followStates.canChange()) {
            return
        }

        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.followMerchant(merchantBrandId, !followStates.isFollowing())
                .asResourceFlow()
                .onSuccess {
                    if (followStates.isFollowing()) {
                        followStates.setState(0)
                    } else {
                        followStates.setState(2)
                    }
                }
                .onLoading {
                }
                .onError { _, _, _ ->
                    if (followStates.isFollowing()) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.merchant_home_unfollow_failed), ToastType.FAIL)
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.merchant_home_follow_failed), ToastType.FAIL)
                    }
                }
                .collect()
        }
    }

    /**
     * Does nothing until bindData has measured the description and collapsed it once.
     */
    private fun toggleDescription() {
        val expanded = descriptionExpandedState ?: return
        setDescriptionExpanded(!expanded)
    }

    /**
     * Picks the bar layout from two facts, an online store URL and the voucher count. URL plus
     * vouchers shows both buttons, a URL alone shows shop only, vouchers alone show voucher only,
     * and neither hides the bar. Example: 2 vouchers and no URL binds VOUCHER_ONLY with count 2
     * and tracks it.
     */
    private fun updateBottomBar(
        data: MerchantBrandV3,
        vouchers: List<Voucher>,
    ) {
        val voucherNumber = vouchers.size
        val isNotShowVoucher = data.onlineMerchant?.actionUrl.isNullOrEmpty()
        if (!isNotShowVoucher && voucherNumber > 0) {
            dataBinding.groupBottom.visible()
            dataBinding.llBottomBar.bind(
                MerchantBottomBar.ViewType.SHOP_ONLINE_AND_VOUCHER,
                voucherNumber,
                {
                    openOnlineStore(data)
                },
                {
                    showAvailableVouchers(vouchers, voucherNumber)
                },
            )
            Analytics.track(
                action = ActionOuterClass.Action.AvailableVoucherNumShow,
                params = mapOf(
                        "merchantBrandId" to merchantBrandId,
                        "availableVoucherNum" to voucherNumber.toString(),
                    ),
            )
        } else if (!isNotShowVoucher) {
            dataBinding.groupBottom.visible()
            dataBinding.llBottomBar.bind(
                MerchantBottomBar.ViewType.SHOP_ONLINE,
                voucherNumber,
                {
                    openOnlineStore(data)
                },
            )
        } else if (voucherNumber > 0) {
            dataBinding.groupBottom.visible()
            dataBinding.llBottomBar.bind(
                MerchantBottomBar.ViewType.VOUCHER_ONLY,
                voucherNumber,
                onVoucherOnlyClick = {
                    showAvailableVouchers(vouchers, voucherNumber)
                },
            )
            Analytics.track(
                action = ActionOuterClass.Action.AvailableVoucherNumShow,
                params = mapOf(
                        "merchantBrandId" to merchantBrandId,
                        "availableVoucherNum" to voucherNumber.toString(),
                    ),
            )
        } else {
            dataBinding.groupBottom.gone()
        }
    }

    /**
     * Shows the list captured when the bar was bound and tracks the count. After a claim,
     * updateBottomBar rebinds the bar, so the captured list includes the new voucher.
     */
    private fun showAvailableVouchers(
        vouchers: List<Voucher>,
        voucherNumber: Int,
    ) {
        VoucherAvailableDialog.show(supportFragmentManager, vouchers)
        Analytics.track(
            action = ActionOuterClass.Action.AvailableVoucherNumClick,
            params = mapOf(
                    "merchantBrandId" to merchantBrandId,
                    "availableVoucherNum" to voucherNumber.toString(),
                ),
        )
    }

    /**
     * Back finishes this activity from every layout, including the loading and error screens.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Register and claim go to the view model only with a non-empty sub-task id, and their results
     * return through taskClickEvent. The other statuses open the action URL when there is one;
     * done or fully redeemed tasks without a URL show a completion toast.
     */
    private fun onSubTaskButtonClick(
        taskList: TaskListVo,
        subTask: TaskCenterSubTaskVO,
    ) {
        when (subTask.buttonStatus) {
            TaskCenterSubTaskVO.ButtonStatus.REGISTER -> {
                if (subTask.id.isNullOrEmpty().not()) {
                    viewModel.registerTask(taskList, subTask)
                }
            }
            TaskCenterSubTaskVO.ButtonStatus.CLAIM -> {
                if (subTask.id.isNullOrEmpty().not()) {
                    viewModel.claimTaskReward(taskList, subTask)
                }
            }
            TaskCenterSubTaskVO.ButtonStatus.GO, TaskCenterSubTaskVO.ButtonStatus.ONGOING -> {
                if (!subTask.actionUrl.isNullOrEmpty()) {
                    handleActionUrl(subTask.actionUrl)
                }
            }
            TaskCenterSubTaskVO.ButtonStatus.DONE,
            TaskCenterSubTaskVO.ButtonStatus.FULLY_REDEEMED,
            -> {
                if (!subTask.actionUrl.isNullOrEmpty()) {
                    handleActionUrl(subTask.actionUrl)
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.task_center_completed), ToastType.SUC)
                }
            }

            else -> {
                if (!subTask.actionUrl.isNullOrEmpty()) {
                    handleActionUrl(subTask.actionUrl)
                }
            }
        }
    }

    /**
     * Zero followers shows the new_voucher text plus an exclamation mark in bold red. Otherwise
     * the label is the count in bold dark grey at 14 dp, a space, then the follow text in regular
     * 12 dp; for example 25 gives 25 and the localized follow word.
     */
    private fun buildFollowerText(followCount: Int): CharSequence {
        val bold = loadTypeface("bold")
        return if (followCount == 0) {
            SpanUtils.with(null)
                .append("${ResourceUtils.getString(R.string.new_voucher)}!")
                .setTypeface(bold)
                .setFontSize(14.dp)
                .setForegroundColor(ResourceUtils.getColor(R.color.bright_red))
                .create()
        } else {
            val regular = loadTypeface("regular")
            SpanUtils.with(null)
                .append(followCount.toString())
                .setTypeface(bold)
                .setFontSize(14.dp)
                .setForegroundColor(ResourceUtils.getColor(R.color.dark_grey))
                .append(" ")
                .append(ResourceUtils.getString(R.string.general_follow))
                .setTypeface(regular)
                .setFontSize(12.dp)
                .create()
        }
    }

    /**
     * Every reward card click is tracked with type REWARDS and its carousel position, whatever the
     * card's class.
     */
    private fun trackPromotionCardClick(
        promotionId: String?,
        position: Int,
    ) {
        Analytics.track(
            action = ActionOuterClass.Action.PromotionCardClick,
            params = mapOf(
                    "promotionId" to promotionId,
                    "promotionType" to "REWARDS",
                    "promotionIndex" to position.toString(),
                ),
        )
    }

    /**
     * Maps each button status to the label used in tracking. DONE is a fixed English string, and
     * every other label comes from resources. The when has no else branch, so adding a status to
     * the enum stops compilation until it is mapped here.
     */
    private fun getButtonStatusText(buttonStatus: TaskCenterSubTaskVO.ButtonStatus) =
        when (buttonStatus) {
            TaskCenterSubTaskVO.ButtonStatus.REGISTER -> ResourceUtils.getString(R.string.task_center_button_register)
            TaskCenterSubTaskVO.ButtonStatus.CLAIM -> ResourceUtils.getString(R.string.voucher_claim)
            TaskCenterSubTaskVO.ButtonStatus.GO -> ResourceUtils.getString(R.string.task_center_button_go)
            TaskCenterSubTaskVO.ButtonStatus.ONGOING -> ResourceUtils.getString(R.string.task_center_button_ongoing)
            TaskCenterSubTaskVO.ButtonStatus.DONE -> "Done"
            TaskCenterSubTaskVO.ButtonStatus.FULLY_REDEEMED -> ResourceUtils.getString(R.string.task_center_button_full)
            TaskCenterSubTaskVO.ButtonStatus.LOADING -> ResourceUtils.getString(R.string.loading)
        }

    /**
     * Hands the URL, even null, to the deep link handler on the main thread, within the activity's
     * lifecycle scope.
     */
    private fun handleActionUrl(actionUrl: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            deepLinkHandler.handleStringUrl(actionUrl)
        }
    }

    /**
     * Shared shape for task list feed events. itemIndex is always 0, and the feed title is sent
     * both as the template title and as the item title.
     */
    private fun trackFeedsEvent(
        action: ActionOuterClass.Action,
        itemComponentType: String,
        proportion: String,
        feedsTemplateType: String,
        feedsTemplateTitle: String?,
        feedsSubtitle: String?,
        feedsId: String?,
        feedsTag: String?,
        reference: String?,
        taskIds: String?,
        taskStatuses: String?,
        buttonNames: String?,
    ) {
        Analytics.track(
            action = action,
            params = mapOf(
                    "feedsTemplate" to feedsTemplateType,
                    "feedsTemplateTitle" to feedsTemplateTitle,
                    "itemIndex" to "0",
                    "taskButtonNames" to buttonNames,
                    "itemComponentType" to itemComponentType,
                    "itemTitle" to feedsTemplateTitle,
                    "itemSubtitle" to feedsSubtitle,
                    "observeProportion" to proportion,
                    "feedsId" to feedsId,
                    "tag" to feedsTag,
                    "reference" to reference,
                    "taskIds" to taskIds,
                    "taskStatus" to taskStatuses,
                ),
        )
    }

    // Stretches the header image while the refresh header is pulled down
    private val headerScrollListener =
        object : com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            // Caps the offset at collapseThreshold. The image grows by that amount and scales in
            // proportion, never below 1, and the content moves down with it. At density 3, offset
            // 150 gives height 956 and scale 956 / 806, about 1.19; offset 400 is capped to 300,
            // giving 1106 and about 1.37.
            override fun onHeaderMoving(
                header: com.scwang.smart.refresh.layout.api.RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int,
            ) {
                scrollOffset = if (offset > collapseThreshold) collapseThreshold else offset
                dataBinding.ivBackground.layoutParams.height = scrollOffset + imageHeight
                dataBinding.ivBackground.requestLayout()
                val scale = max((imageHeight + scrollOffset).toFloat() / imageHeight, 1.0f)
                dataBinding.ivBackground.scaleX = scale
                dataBinding.ivBackground.scaleY = scale
                dataBinding.colMain.translationY = scrollOffset.toFloat()
            }
        }

    companion object {
        /**
         * Request key for the fragment result listener set up in initData.
         */
        private const val CASHBACK_DETAIL_REQUEST = "cashback_detail_request"
    }
}
