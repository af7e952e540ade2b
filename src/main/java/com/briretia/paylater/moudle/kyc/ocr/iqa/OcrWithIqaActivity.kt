/*
 * Runs the ID-photo step of identity verification by swapping a camera fragment and an offline
 * landing web page in one container. configureWindow stores any saved state and draws the layout
 * under a transparent status bar. initData then sets up the toolbar, stores the ID type and picks
 * the first screen. After that it either shows a blocking server-error popup or registers two
 * fragment result listeners. Those listeners switch screens, pass photo results to ocrWithFace, or
 * finish the activity. Leaving the page runs leaveCallback, which clears paymentIntentHelper.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.utils.setMarginTop
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.ocr.BaseOcrActivity
import com.briretia.paylater.moudle.kyc.ocr.OcrFaqHelper
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import proto.ActionOuterClass
import proto.Page
import router.RouterHelper
import timber.log.Timber
import payment.PaymentIntent as PaymentIntentHelper
import app.paylater.binding.ActivityOcrIqaBinding
import javax.inject.Inject

@Route(path = "/path/OcrWithIqaActivity")
open class OcrWithIqaActivity: BaseOcrActivity<ActivityOcrIqaBinding>() {

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    /**
     * Filled from the intent extra "arguments" by the router injector that initViewBinding runs.
     * It stays null when the extra is absent.
     */
    @JvmField
    @Autowired(name = "arguments")
    var arguments: AbstractWebFragment.Companion.Arguments? = null

    override val viewModel: KycViewModel by viewModels()

    /**
     * Set in configureWindow. When it is non-null, chooseInitialModule shows nothing, so a
     * recreated activity keeps the fragment the fragment manager restored.
     */
    private var initialBundle: Bundle? = null

    /**
     * paymentIntentHelper is read only when the callback runs, so injection must have finished
     * before the page is left.
     */
    private var leaveCallback: () -> Unit = {
        paymentIntentHelper.clear()
    }

    /**
     * The landing page is chosen only when the offline flag is on and a photo path or URL needed
     * for this ID type is missing. Every other case opens the camera.
     */
    private fun chooseInitialModule(
        idType: IDType,
        isCompanyOff: Boolean
    ) {
        val icFront = viewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto
        val icBack = viewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto
        val frontUrl = icFront?.path
        val frontRemotePath = icFront?.url
        val backUrl = icBack?.path
        val backRemotePath = icBack?.url

        // Both sides count only for ID types with a back. For example, with a front path and URL
        // set but an empty back URL, hasEmptyUrls is true for a two-sided ID and false for a
        // one-sided one.
        val hasEmptyUrls = if (idType.hasBack) {
            frontUrl.isNullOrEmpty() || frontRemotePath.isNullOrEmpty() || backUrl.isNullOrEmpty() || backRemotePath.isNullOrEmpty()
        } else {
            frontUrl.isNullOrEmpty() || frontRemotePath.isNullOrEmpty()
        }

        // This sits after the URL checks but before any fragment transaction, so restoring from
        // saved state never shows a module.
        if (initialBundle != null) return

        if (isCompanyOff && hasEmptyUrls) {
            showModule(OcrModuleType.LANDING)
        } else {
            showModule(OcrModuleType.TAKE)
        }
    }

    /**
     * These are the two screens that showModule can place in fragment_container.
     */
    enum class OcrModuleType {
        TAKE,
        LANDING
    }

    override fun getPageTracking() = AnalyticsPage(Page.PageName.TakeIdPhoto)

    override fun getLeaveCallback() = leaveCallback

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // This is kept for chooseInitialModule, which runs later from initData.
        initialBundle = savedInstanceState

        setImmersiveStatusBar(true)

        // These flags give dark status-bar icons and lay content out behind the bar. initToolBar
        // then offsets the toolbar by the status-bar height.
        val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = flags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initData() {
        super.initData()

        // The toolbar is built before the module is chosen, because showModule changes the
        // toolbar's action button visibility.
        initToolBar(viewModel.pageTitle())

        // The user's ID type is stored first so the ID type read below reflects it.
        viewModel.setIdType(viewModel.getIdTypeOf(viewModel.userInfoForBuryPoint?.userInfo?.idType))

        // The first screen is chosen before the server-error check, so a fragment may already be
        // showing behind the popup.
        chooseInitialModule(viewModel.getIdType(), viewModel.isOfflineLanding())

        // The popup cannot be dismissed. Its positive button logs a debug event marking the OCR
        // flow as blocked and opens "/path/main".
        if (viewModel.isServerError(viewModel.getIdType())) {
            showCommonPopup(
                this,
                "",
                ResourceUtils.getString(R.string.server_error),
                cancelable = false,
                onPositive = {
                    Analytics.track(
                        ActionOuterClass.Action.ATOME_APP_DEBUG,
                        params = mapOf("isBlockedOCRProcess" to true.toString())
                    )
                    Timber.i("navigator " + "/path/main")
                    RouterHelper.getInstance().build("/path/main").navigation()
                }
            )
            // Returning here skips both listener registrations, so fragment results are not
            // handled on this error path.
            return
        }
        registerLandingResultListener()
        registerCameraResultListener()
    }

    private fun initToolBar(flow: String?) {
        dataBinding.toolbar.apply {
            // This margin pushes the toolbar below the status bar, because the window is laid out
            // full screen.
            setMarginTop(globalConfigUtil.getStatusBarHeight())
            setActionRes(R.drawable.ic_new_faq)
            setActionButtonClickListener {
                OcrFaqHelper.show(supportFragmentManager)
            }
            // A press on the toolbar back button is ignored while isBackInterceptEnabled is true.
            setBackClickListener {
                // The activity only closes when back presses are not held by the screen.
                if (!isBackInterceptEnabled) {
                    finish()
                }
            }
            setTotalProgress(viewModel.totalStep())
            setProgressVisible(!viewModel.isProgressHidden())
            // The title is set only when a page title exists. Otherwise the toolbar keeps its
            // current title.
            flow?.apply {
                dataBinding.toolbar.setTitle(this)
            }
            viewModel.progress().apply {
               setProgress(Pair(this, 1f))
            }
        }
    }

    /**
     * The three flags are checked separately, so a bundle setting several of them triggers each
     * action in order.
     */
    private fun registerCameraResultListener() {
        val fragmentRequestKey = "fragment_request_key_camera"
        supportFragmentManager.setFragmentResultListener(fragmentRequestKey, this) { _, bundle ->
            if (bundle.getBoolean("fragment_action_next")) {
                // The safe cast gives null when the extra is missing or is not a List, and
                // ocrWithFace then receives null.
                val result = bundle.getSerializable("submit_result") as? List<Nothing>
                ocrWithFace(result)
            }
            // Without offline landing there is no screen to fall back to, so the activity
            // finishes.
            if (bundle.getBoolean("fragment_show_landing_or_exit")) {
                if (viewModel.isOfflineLanding()) {
                    showModule(OcrModuleType.LANDING)
                } else {
                    finish()
                }
            }
            if (bundle.getBoolean("fragment_exit")) {
                finish()
            }
        }
    }

    /**
     * A "next" action from the landing page opens the camera. Any other action value is ignored.
     */
    private fun registerLandingResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "fragment_request_key_kyc_landing",
            this
        ) { _, bundle ->
            if (bundle.getBoolean("canNotHandleGoBack", false) && !isBackInterceptEnabled) {
                finish()
                return@setFragmentResultListener
            }

            when (bundle.getString("key_action")) {
                "next" -> showModule(OcrModuleType.TAKE)
            }
        }
    }

    /**
     * If a fragment with the module's tag already exists, it is left in place instead of being
     * replaced. commitNow attaches a new fragment synchronously, before the method returns.
     */
    @SuppressLint("CommitTransaction")
    private fun showModule(moduleType: OcrModuleType) {
        val tag: String
        val fragment: Fragment?
        when (moduleType) {
            OcrModuleType.TAKE -> {
                // The FAQ action is shown only on the camera screen and hidden on the landing
                // page.
                dataBinding.toolbar.setActionButtonVisibility(true)
                tag = OcrCameraWithIqaFragment::class.java.name
                fragment =  supportFragmentManager.findFragmentByTag(tag)
                if (fragment == null) {
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, OcrCameraWithIqaFragment.newInstance(viewModel.getIdType(), true), tag).commitNow()
                }
            }
            OcrModuleType.LANDING -> {
                dataBinding.toolbar.setActionButtonVisibility(false)
                tag = KycLandingPageOfflineFragment::class.java.name
                fragment =  supportFragmentManager.findFragmentByTag(tag)
                if (fragment == null) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragment_container,
                        KycLandingPageOfflineFragment.newInstance(
                            AbstractWebFragment.Companion.Arguments(
                                "https://" + BridgeManager.instance.config.webHost + "/verify-identity"
                            ),
                            viewModel.getCurrentModule(),
                            getPageTracking()
                        ),
                        tag
                    ).commitNow()
                }
            }
            else -> {}
        }
    }

    override fun getLayoutId() = R.layout.activity_ocr_iqa

    override fun initViewBinding(binding: ActivityOcrIqaBinding) {
        // This runs the router injection that fills arguments. The binding itself is not used
        // here.
        RouterHelper.getInstance().inject(this@OcrWithIqaActivity)
    }

    companion object {

    }
}
