/*
 * Drives the home screen shown when there is no merchant. It renders the user's credit status into
 * the scan area and routes taps to camera permission, payment setup or scan routes. User info
 * arrives through two observers: one on the fragment-scoped NoMerchantHomeViewModel, and one on
 * the activity-scoped MainViewModel that pull-to-refresh uses. Both feed updateCreditStatus and
 * updateScanLayouts. A floating campaign button is fetched at bind time and drawn as an image or a
 * Lottie animation. onShow and onHide push ON_START and ON_STOP into the lifecycle by hand, and
 * the first onShow queues a pending popup with homePopupHelper.
 */
package com.briretia.paylater.moudle.main.ui

import android.Manifest
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.FloatingButton
import com.briretia.commonbiz.permission.AtomePermission
import com.briretia.commonbiz.user.UserInfo
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.gone
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setMarginTop
import com.briretia.core.bridge.BridgeManager
import com.briretia.paylater.helper.popup.HomePopupHelper
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.NoMerchantHomeViewModel
import com.briretia.paylater.moudle.paymentService.PaymentRouter
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import app.paylater.binding.FragmentHomeNoMerchantBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.Page
import router.RouterHelper
import timber.log.Timber

class NoMerchantHomeFragment : NoMerchantBaseFragment<FragmentHomeNoMerchantBinding>() {
    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var homePopupHelper: HomePopupHelper
    /**
     * Assigned in initViewBinding; updateCreditStatus and the setScanButtonsEnabled helper read
     * it, so neither may run before binding.
     */
    lateinit var binding: FragmentHomeNoMerchantBinding

    private val noMerchantViewModel: NoMerchantHomeViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Set only by showCampaignButton after the button is found to have a resourceUrl; while it is
     * null, taps on the campaign container do nothing.
     */
    private var floatingButton: FloatingButton? = null

    companion object {
        /**
         * Same key for addPopup and fireChecking, so the checking fired in onShow covers the popup
         * just added under it.
         */
        private const val INDEX_FRAGMENT_CHILD_NO_MERCHANT = 1000
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_no_merchant
    }

    override fun initData() {
    }

    /**
     * this.binding is assigned first because the direct updateCreditStatus call further down reads
     * it.
     */
    override fun initViewBinding(binding: FragmentHomeNoMerchantBinding) {
        this.binding = binding
        binding.viewModel = noMerchantViewModel

        // 调整 Logo 的顶部位置
        binding.ivLogo.setMarginTop(globalConfigUtil.getStatusBarHeight() + SizeUtils.dp2px(24f))

        // autoRefresh fires the refresh listener below, so a retry goes through
        // mainViewModel.getUserInfo and comes back via the activity-scoped observer.
        binding.layoutRetry.btnRetry.setOnClickListener {navigateToHome(binding, it) }

        binding.scanView.setOnClickListener { navigateToScan(it) }
        binding.startButton.setOnClickListener { onStartClick(it) }

        // RUNNING and any other status leave the screen unchanged; unlike the observer below, this
        // one never touches refreshLayout.
        noMerchantViewModel.userInfoResult().observe(this) { resource ->
            when (resource.status) {
                Status.RUNNING -> {
                }

                Status.SUCCESS -> {
                    updateCreditStatus(resource.data)

                    updateScanLayouts(false)
                }

                Status.FAILED -> {
                    updateScanLayouts(true)
                }

                else -> {
                }
            }
        }


        // Pull-to-refresh calls mainViewModel.getUserInfo, so this activity-scoped observer
        // reports the outcome back to refreshLayout in both branches.
        mainViewModel.userInfoLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.RUNNING -> {
                }

                Status.SUCCESS -> {
                    updateCreditStatus(resource.data)

                    updateScanLayouts(false)
                    binding.refreshLayout.finishRefresh()
                }

                Status.FAILED -> {
                    updateScanLayouts(true)
                    binding.refreshLayout.finishRefresh(false)
                }

                else -> {
                }
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            mainViewModel.getUserInfo()
        }
        // Renders from the view model's current user info before any load result arrives; null
        // info falls to the else branch, which hides the tip and enables the scan views.
        updateCreditStatus(noMerchantViewModel.getUserInfo())

        getDataBinding().campaignButtonContainer.setOnClickListener {
            floatingButton?.let {
                noMerchantViewModel.onFloatingButtonClick(it)
            }
        }

        // Null emissions are ignored, so a button already shown stays on screen.
        noMerchantViewModel.floatingButtonLiveData().observe(this, ::onFloatingButtonChanged)
        noMerchantViewModel.fetchFloatingButton()
    }

    private fun onFloatingButtonChanged(button: FloatingButton?) {
        if (button != null) {
            showCampaignButton(button)
        }
    }

    private fun showCampaignButton(button: FloatingButton) {
        // Without a URL, the method returns before caching or tracking, so floatingButton keeps
        // its previous value.
        val url = button.resourceUrl ?: return
        floatingButton = button

        Analytics.track(
            ActionOuterClass.Action.CampaignFloatButtonDisplay,
            pageLocation(),
            params = mapOf("id" to button.id, "displayName" to button.name)
        )

        // At most one of the two views is visible; an unknown type hides both, but floatingButton
        // is already set, so container taps still reach onFloatingButtonClick.
        when (button.resourceType) {
            "IMAGE" -> {
                getDataBinding().ivCampaignButton.visible()
                getDataBinding().lavCampaignButton.gone()
                Glide.with(this)
                    .load(url)
                    .into(getDataBinding().ivCampaignButton)
            }

            "LOTTIE" -> {
                getDataBinding().ivCampaignButton.gone()
                getDataBinding().lavCampaignButton.visible()
                getDataBinding().lavCampaignButton.setAnimationFromUrl(url)
                // INFINITE with REVERSE loops the animation forward then backward without end.
                getDataBinding().lavCampaignButton.repeatCount = LottieDrawable.INFINITE
                getDataBinding().lavCampaignButton.repeatMode = LottieDrawable.REVERSE
                getDataBinding().lavCampaignButton.playAnimation()
            }
            else -> {
                getDataBinding().ivCampaignButton.gone()
                getDataBinding().lavCampaignButton.gone()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // launchWhenResumed holds the popup call until the lifecycle is resumed, so becoming
            // visible while paused defers it.
            lifecycleScope.launchWhenResumed {
                homePopupHelper.showShowCampaignPopupOnResume(requireActivity())
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Skipped while hidden; the onHiddenChanged path schedules the popup when the fragment is
        // shown again.
        if (!isHidden) {
            lifecycleScope.launchWhenResumed {
                homePopupHelper.showShowCampaignPopupOnResume(requireActivity())
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // 页面显示时手动分发 ON_START
        (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        noMerchantViewModel.setShowing(true)
        if (noMerchantViewModel.isFirstShow()) {
            // The flag is cleared before the coroutine starts, so a second onShow, even one racing
            // the launch, does not add the popup again.
            noMerchantViewModel.setFirstShow(false)
            lifecycleScope.launch {
                homePopupHelper.addPopup(INDEX_FRAGMENT_CHILD_NO_MERCHANT, noMerchantViewModel.getPendingPopup())
                homePopupHelper.fireChecking(INDEX_FRAGMENT_CHILD_NO_MERCHANT)
                // Cleared only after addPopup and fireChecking have been called with it.
                noMerchantViewModel.setPendingPopup(null)
            }
        }
    }

    override fun onHide() {
        super.onHide()
        (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * Maps credit status to the tip and scan views. For example, BLOCKED with isOverdue true shows
     * tip_account_blocked; BLOCKED otherwise shows "* " plus the blocked message with the customer
     * email; AUDITING shows the auditing prompt; any other status, or null info, hides the tip.
     * scanContainer is made visible on every call, including the paths that disable scanning.
     */
    private fun updateCreditStatus(info: UserInfo?) {
        binding.scanContainer.visible()
        if (info?.creditInfoNewFlow?.status == "BLOCKED") {
            binding.tvUnableScanTip.visible()
            binding.tvUnableScanTip.text = if (info.creditInfoNewFlow?.isOverdue == true)
                getString(R.string.tip_account_blocked)
            else
                "* ${ResourceUtils.getString(R.string.blocked_info_title_toast, BridgeManager.instance.config.getCustomerEmail())}"
            setScanButtonsEnabled(false)
        } else if (info?.creditInfoNewFlow?.status == "AUDITING") {
            binding.tvUnableScanTip.visible()
            binding.tvUnableScanTip.text = ResourceUtils.getString(R.string.prompt_account_auditing)
            setScanButtonsEnabled(false)
        }else{
            binding.tvUnableScanTip.gone()
            setScanButtonsEnabled(true)
        }
    }

    /**
     * Only scanView has a click listener; icon and title are toggled so all three share the same
     * enabled look.
     */
    private fun setScanButtonsEnabled(enabled: Boolean) {
        binding.scanView.isEnabled = enabled
        binding.scanIcon.isEnabled = enabled
        binding.scanTitle.isEnabled = enabled
    }

    /**
     * Navigation happens only from the permission callback's onAction.
     */
    fun navigateToScan(view: View) {
        requestCameraPermission()
    }

    fun navigateToHome(view: FragmentHomeNoMerchantBinding, v : View) {
        view.refreshLayout.autoRefresh()
    }

    private fun requestCameraPermission() {
        Analytics.track(
            ActionOuterClass.Action.ScanCodeClick,
            pageLocation()
        )

        // Denied shows a toast; denied forever also opens the settings dialog; onAction routes to
        // /path/scan.
        AtomePermission.requestFromFragment(
            fragment = this,
            list = listOf(Manifest.permission.CAMERA),
            onDenied = ::onCameraPermissionDenied,
            onDeniedForever = ::onCameraPermissionNeverAsked,
            onAction = { onCameraPermissionFallback() }
        )
    }

    private fun onCameraPermissionDenied(it: List<String>) {
        showCameraPermissionDeniedHint()
    }

    private fun onCameraPermissionNeverAsked(it: List<String>) {
        showCameraPermissionNeverAskHint()
    }

    private fun onCameraPermissionFallback() {
        navigateToScan()
    }

    // 加载失败时显示错误布局
    private fun updateScanLayouts(isBlocked: Boolean) {
        if (isBlocked) {
            getDataBinding().errorLayout?.setVisible(true)
            getDataBinding().contentLayout?.setVisible(false)
            getDataBinding().scanContainer?.setVisible(false)
        } else {
            getDataBinding().errorLayout?.setVisible(false)
            getDataBinding().contentLayout?.setVisible(true)
        }
    }

    fun navigateToScan() {
        Timber.i("navigationTo /path/scan")
        // Routes with a null context argument to the scan path.
        RouterHelper.getInstance().build("/path/scan").navigation(null)
    }

    fun showCameraPermissionDeniedHint() {
        Toast.makeText(context, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
    }

    /**
     * A toast first, then a dialog that points the user to settings, since the system prompt will
     * not appear again.
     */
    fun showCameraPermissionNeverAskHint() {
        Toast.makeText(context, R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT).show()

        val context = requireContext()
        com.briretia.paylater.utils.DialogUtils.showPermissionSettingDialog(
            context,
            R.string.request_camera_title,
            R.string.camera_open_seting
        )
    }

    /**
     * Checks run in order. A null status navigates nowhere. UN_APPLIED opens personal-information
     * editing whatever the card state. Then a missing usable payment method starts payment setup.
     * Then NORMAL opens a scan. For example, AUDITING with no usable method starts payment setup,
     * but AUDITING with one does nothing.
     */
    private fun onStartClick(it: View) {
        val info = noMerchantViewModel.getUserInfo()
        val status = info?.creditInfoNewFlow?.status
        // A null info or paymentConfig counts as having no usable payment method.
        val hasDefaultCard = info?.paymentConfig?.hasUsablePaymentMethod(true) ?: false
        if (status != null) {
            when {
                "UN_APPLIED" == status -> {
                    Timber.i("navigator /app/personalInformationEditActivity")
                    RouterHelper.getInstance().build("/app/personalInformationEditActivity").navigation()
                }
                !hasDefaultCard -> {
                    Analytics.track(ActionOuterClass.Action.GetMeReadyClick)
                    PaymentRouter.getService().startPaymentSetup(bundle = bundleOf("showProgressBar" to true))
                }
                "NORMAL" == status -> {
                    // The new scan route is opened directly without asking for camera permission
                    // here; the old route goes through the same permission flow as the scan tile.
                    if (BridgeManager.instance.config.useNewScan()) {
                        Timber.i(("navigator /path/newScan"))
                        RouterHelper.getInstance().build("/path/newScan").navigation()
                    } else {
                        AtomePermission.requestFromFragment(
                            fragment = this@NoMerchantHomeFragment,
                            list = listOf(Manifest.permission.CAMERA),
                            onDenied = ::onScanPermissionDenied,
                            onDeniedForever = ::onScanPermissionNeverAsked,
                            onAction = ::onScanPermissionFallback
                        )
                    }
                }
            }
        }

        // Tracked on every tap, whichever branch ran, including when status is null.
        Analytics.track(
            ActionOuterClass.Action.StartClick,
            pageLocation()
        )
    }

    private fun onScanPermissionDenied(it: List<String>) {
        showCameraPermissionDeniedHint()
    }

    private fun onScanPermissionNeverAsked(it: List<String>) {
        showCameraPermissionNeverAskHint()
    }

    private fun onScanPermissionFallback() {
        navigateToScan()
    }

    /**
     * Supplies the page passed by pageLocation() to the Analytics.track calls in this class.
     */
    override fun createPageLocation(): AnalyticsPage = AnalyticsPage(Page.PageName.Home)
}
