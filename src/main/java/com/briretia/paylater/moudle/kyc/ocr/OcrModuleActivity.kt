/*
 * Runs the ID-photo step of KYC in one fragment container that is swapped between camera, gallery,
 * landing web page and review web page. initData sets the ID type from the user's data, lets
 * chooseStartFragment commit the first fragment, and then, unless the view model reports a server
 * error, registers three fragment-result listeners. Those listeners read result bundles and call
 * switchFragment, which replaces the container content and sets the toolbar's progress and FAQ
 * action. The router-injected arguments field is read only when the review fragment is shown.
 */
package com.briretia.paylater.moudle.kyc.ocr

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.utils.LayoutUtils
import com.briretia.core.utils.setMarginTop
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setVisible
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrCameraFragment
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrGalleryFragment
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrWebOfflineFragment
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import payment.PaymentIntent as PaymentIntentHelper
import app.paylater.binding.ActivityOcrModuleBinding
import proto.ActionOuterClass
import proto.Page
import router.RouterHelper
import javax.inject.Inject
import timber.log.Timber

@Route(path = "/path/OcrModuleActivity")
class OcrModuleActivity : BaseOcrActivity<ActivityOcrModuleBinding>() {

    /**
     * Activity-scoped view model holding the ID type, the retake flag and the current credit
     * module that every listener and switch reads.
     */
    override val viewModel: KycViewModel by viewModels()

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    /**
     * Each value selects which fragment switchFragment puts into R.id.fragment_container.
     */
    enum class OcrModuleType {
        TAKE, // 拍摄
        REVIEW, // 审核
        LANDING, // 引导页
        GALLERY // 相册
    }

    /**
     * Handed out by getLeaveCallback; it reads the lateinit helper, so calling it before injection
     * throws UninitializedPropertyAccessException.
     */
    private var leaveCallback: () -> Unit = {
        paymentIntentHelper.clear()
    }

    override fun getLeaveCallback(): () -> Unit = leaveCallback

    /**
     * Also passed to the landing fragment, so both report the same page.
     */
    override fun getPageTracking() = AnalyticsPage(Page.PageName.TakeIdPhoto)

    /**
     * Lets content draw behind a transparent status bar with dark icons; initToolBar pushes the
     * toolbar down by the status bar height to make up for this.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        setImmersiveStatusBar(true)
        val uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = uiFlags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * Set from the intent extra by the generated injector; when it is null, switching to REVIEW
     * commits no fragment.
     */
    @Autowired(name = "arguments")
    @JvmField
    var arguments: AbstractWebFragment.Companion.Arguments? = null

    private var insetsApplied = false
    /**
     * Records the content root's measured height once; the flag is needed because
     * onWindowFocusChanged fires on every focus gain.
     */
    private fun applyContentHeight() {
        if (insetsApplied) return
        val rootView = findViewById<View>(android.R.id.content) as FrameLayout
        LayoutUtils.setContentHeight(this, rootView.height)
        insetsApplied = true
    }

    override fun initViewBinding(binding: ActivityOcrModuleBinding) {
        // Runs the generated injector, which fills arguments from the intent.
        RouterHelper.getInstance().inject(this)
    }

    override fun initData() {
        super.initData()
        initToolBar(viewModel.pageTitle())
        // The ID type must be set before chooseStartFragment and isServerError read it back
        // through getIdType.
        val idType = viewModel.getIdTypeOf(viewModel.userInfoForBuryPoint?.userInfo?.idType)
        viewModel.setIdType(idType)
        val creditModule = viewModel.getCurrentModule()
        val moduleControl = creditModule?.moduleControl

        // The start fragment is committed before the server-error check, so it is already in place
        // behind the popup.
        chooseStartFragment(
            viewModel.getIdType(),
            viewModel.isOfflineLanding(),
            moduleControl?.toOcrReview ?: false,
            viewModel.userInfoForBuryPoint?.userInfo?.icPhotoSource
        )
        // On a server error none of the result listeners are registered; the popup cannot be
        // dismissed, and its positive button logs a debug event and routes to /path/main without
        // finishing this activity.
        val isServerError = viewModel.isServerError(viewModel.getIdType())
        if (isServerError) {
            showCommonPopup(
                this,
                title = "",
                content = ResourceUtils.getString(R.string.server_error),
                cancelable = false,
                onPositive = {
                    Analytics.track(
                        ActionOuterClass.Action.ATOME_APP_DEBUG,
                        params = mapOf("isBlockedOCRProcess" to "true")
                    )
                    Timber.i("navigator /path/main")
                    RouterHelper.getInstance().build("/path/main").navigation()
                }
            )
            return
        }
        registerLandingListener()
        registerCameraGalleryListener()
        registerReviewListener()
    }

    private fun initToolBar(title: String?) {
        dataBinding.toolBar.run {
            setMarginTop(globalConfigUtil.getStatusBarHeight())
            setActionRes(R.drawable.ic_new_faq)
            setActionButtonClickListener {
                OcrFaqHelper.show(supportFragmentManager)
            }
            setBackClickListener {
                // While back interception is enabled, the toolbar back button does nothing here.
                if (!isBackInterceptEnabled) {
                    finish()
                }
            }
            setTotalProgress(viewModel.totalStep())
            setProgressVisible(!viewModel.isProgressHidden())
        }
        // A null title leaves the toolbar's existing title unchanged.
        title?.let {
            dataBinding.toolBar.setTitle(it)
        }
    }

    /**
     * 根据拍照或相册的结果，跳转到下一页面
     */
    private fun registerCameraGalleryListener() {
        supportFragmentManager.setFragmentResultListener("fragment_request_key_camera_gallery", this) { _, bundle ->
            //Camera的idType更新
            viewModel.setIdType(bundle.getSerializable("fragment_argument_id_type") as? IDType ?: viewModel.getIdType())
            val icPhotoSource = bundle.getString("icPhotoSource")
            // Only a bundle with fragment_action_next set to true moves on to review; other
            // results only update the ID type.
            if (bundle.getBoolean("fragment_action_next", false)) {
                switchFragment(OcrModuleType.REVIEW, photoSource = icPhotoSource)
            }
        }
    }

    /**
     * 根据引导页的结果，跳转到下一页面
     */
    private fun registerLandingListener() {
        supportFragmentManager.setFragmentResultListener("fragment_request_key_kyc_landing", this) { _, bundle ->
            if (bundle.getBoolean("canNotHandleGoBack", false) && !isBackInterceptEnabled) {
                finish()
                return@setFragmentResultListener
            }
            val ocrEntity = bundle.getSerializable("DATA_OCR") as? OCREntity
            // TAKE_PICTURE opens the camera and UPLOAD_FROM_GALLERY opens the gallery; any other
            // value, or a missing entity, opens the camera. The current retake flag goes with
            // either choice.
            when (ocrEntity?.photoSource) {
                "TAKE_PICTURE" -> {
                    switchFragment(OcrModuleType.TAKE, viewModel.isRetake())
                }
                "UPLOAD_FROM_GALLERY" -> {
                    switchFragment(OcrModuleType.GALLERY, viewModel.isRetake())
                }
                else -> {
                    switchFragment(OcrModuleType.TAKE, viewModel.isRetake())
                }
            }
        }
    }

    /**
     * 根据审核的结果，跳转到下一页面
     */
    private fun registerReviewListener() {
        supportFragmentManager.setFragmentResultListener("fragment_request_key", this) { _, bundle ->
            if (bundle.getBoolean("canNotHandleGoBack", false) && !isBackInterceptEnabled) {
                finish()
                return@setFragmentResultListener
            }
            //reTake
            viewModel.setRetake(bundle.getBoolean("retake", false))
            if (viewModel.isRetake()) {
                runOnUiThread {
                    // A retake goes back to the landing page when offline landing is on, otherwise
                    // straight to the camera.
                    if (viewModel.isOfflineLanding()) {
                        switchFragment(OcrModuleType.LANDING, viewModel.isRetake())
                    } else {
                        switchFragment(OcrModuleType.TAKE, viewModel.isRetake())
                    }
                }
            }
            // The default is 1, so the toolbar stays visible unless the bundle carries another
            // value; for example, 0 hides it.
            bundle.getInt("showNavigationBar", 1).let {
                dataBinding.toolBar.setVisible(it == 1)
            }
            if (bundle.getBoolean("submit_success", false)) {
                @Suppress("UNCHECKED_CAST")
                val riskList = bundle.getSerializable("submit_result") as? List<Nothing>
                ocrWithFace(riskList = riskList)
            }
        }
    }

    @SuppressLint("CommitTransaction")
    private fun switchFragment(type: OcrModuleType, retake: Boolean = false, photoSource: String? = null, uploadType: String? = viewModel.userInfoForBuryPoint?.icPhotoUploadType) {
        when (type) {
            OcrModuleType.TAKE -> {
                // Capture and landing screens pair the module progress with 0.5f, and review pairs
                // it with 1.0f.
                dataBinding.toolBar.setProgress(viewModel.progress() to 0.5f)
                dataBinding.toolBar.setActionButtonVisibility(true)
                // replace discards whatever fragment held the container and tags the new one with
                // its class name; commit runs asynchronously.
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        OcrCameraFragment.newInstance(viewModel.getIdType(), retake),
                        OcrCameraFragment::class.java.name
                    ).commit()
            }
            OcrModuleType.REVIEW -> {
                dataBinding.toolBar.setProgress(viewModel.progress() to 1.0f)
                dataBinding.toolBar.setActionButtonVisibility(false)
                // With null arguments the toolbar is still updated, but the container keeps its
                // previous fragment.
                arguments?.let {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            OcrWebOfflineFragment.newInstance(it),
                            OcrWebOfflineFragment::class.java.name
                        ).commit()
                }
            }
            OcrModuleType.LANDING -> {
                dataBinding.toolBar.setProgress(viewModel.progress() to 0.5f)
                dataBinding.toolBar.setActionButtonVisibility(false)
                // Kotlin string templates write a null uploadType or businessLine as the text null
                // in the query.
                val landingArguments = AbstractWebFragment.Companion.Arguments("https://${BridgeManager.instance.config.webHost}/verify-identity?type=${uploadType}&businessLine=${viewModel.userInfoForBuryPoint?.businessLine}")
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        KycLandingPageOfflineFragment.newInstance(
                            landingArguments,
                            viewModel.getCurrentModule(),
                            getPageTracking()
                        ),
                        KycLandingPageOfflineFragment::class.java.name
                    ).commit()
            }
            OcrModuleType.GALLERY -> {
                dataBinding.toolBar.setProgress(viewModel.progress() to 0.5f)
                dataBinding.toolBar.setActionButtonVisibility(true)
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        OcrGalleryFragment.newInstance(viewModel.getIdType(), retake),
                        OcrGalleryFragment::class.java.name
                    ).commit()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ocr_module

    /**
     * 根据证件类型和已有照片，选择起始页面
     */
    private fun chooseStartFragment(
        type: IDType,
        landing: Boolean,
        toOcrReview: Boolean,
        photoSource: String?
    ) {
        val frontPhoto = viewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto
        val backPhoto = viewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto
        // A photo counts as present only when both path and url are non-empty; for example, a set
        // path with an empty url counts as absent.
        val frontPhotoExist = frontPhoto?.path.isNullOrEmpty().not() && frontPhoto?.url.isNullOrEmpty().not()
        val backPhotoExist = backPhoto?.path.isNullOrEmpty().not() && backPhoto?.url.isNullOrEmpty().not()

        when {
            // Cards with a back side need both photos before skipping to review; other cards need
            // only the front. In both cases the toOcrReview flag or the photos come first, then
            // landing, then the camera. For example, a two-sided card with only a front photo, no
            // review flag and landing off opens the camera.
            type.hasBack -> {
                when {
                    toOcrReview || frontPhotoExist && backPhotoExist -> {
                        switchFragment(OcrModuleType.REVIEW, photoSource = photoSource)
                    }
                    landing -> {
                        switchFragment(OcrModuleType.LANDING)
                    }
                    else -> {
                        switchFragment(OcrModuleType.TAKE)
                    }
                }
            }
            else -> {
                when {
                    toOcrReview || frontPhotoExist -> {
                        switchFragment(OcrModuleType.REVIEW, photoSource = photoSource)
                    }
                    landing -> {
                        switchFragment(OcrModuleType.LANDING)
                    }
                    else -> {
                        switchFragment(OcrModuleType.TAKE)
                    }
                }
            }
        }
    }

    /**
     * By the first focus gain, layout has finished, so applyContentHeight reads a measured height;
     * its flag makes later calls do nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 确保所有 UI 元素都已加载并测量完成
        applyContentHeight()
    }

    companion object
}
