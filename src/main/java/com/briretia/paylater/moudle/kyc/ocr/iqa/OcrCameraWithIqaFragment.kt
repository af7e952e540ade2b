/*
 * Runs the ID-photo step of KYC: it drives an OCR camera service through front and back capture,
 * draws each side's state and submits the stored image paths. From onStart, a camera permission
 * check leads to updateCameraConfig, which writes a status code into OcrModuleViewModel.status and
 * checks the IQA licence before scanning or capturing. Status observers redraw both boxes through
 * handleTakeStatus, and captured files go on to recognizePhoto. Readiness of a side comes from its
 * stored path and URL. Exits and submit results reach the activity as fragment results under one
 * request key.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.permission.PermissionStatus
import com.briretia.commonbiz.widget.RequestPermissionsFragment
import com.briretia.commonbiz.widget.UIConfig
import com.briretia.commonbiz.widget.getPermissionStatus
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onFinally as onCompletionFlow
import com.briretia.core.network.vo.onError as onErrorFlow
import com.briretia.core.network.vo.onSuccess as onSuccessFlow
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.dp
import com.briretia.core.utils.ResourceUtils.getDrawableId as drawableRes
import com.briretia.core.utils.loadTypeface
import com.briretia.core.utils.resString
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.setThrottleClickListener as throttleClick
import com.briretia.core.view.CommonPopup
import com.briretia.core.widget.VisibleObserveableImageButton
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraCallback
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraConfig
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraService
import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import app.paylater.binding.FragmentOcrIqaCameraBinding
import payment.PaymentIntent as PaymentIntentHelper
import com.briretia.paylater.utils.ImageLoader
import com.briretia.core.utils.PermissionUtils
import router.RouterHelper
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import timber.log.Timber

/**
 * Expects onCreate to set idType and ocrCameraConfig, and initViewBinding to load the typefaces,
 * before initData or any status observer runs. These are lateinit or defaulted, so reading them
 * earlier throws UninitializedPropertyAccessException or uses the "UNK" placeholder type.
 */
class OcrCameraWithIqaFragment : BaseOcrIqaFragment<FragmentOcrIqaCameraBinding>() {

    /**
     * Scoped to the host activity, so the stored ID photos, editable flags and scan timeout come
     * from the wider KYC flow and outlive this fragment.
     */
    private val kycViewModel: KycViewModel by activityViewModels()

    /**
     * Scoped to this fragment; it holds the per-side paths and URLs, the status code and the
     * LiveData of captured files and bitmaps that initData observes.
     */
    private val ocrModuleViewModel: OcrModuleViewModel by viewModels()

    @Inject
    lateinit var processHandler: ProcessKycResultHandle

    /**
     * Replaced in onCreate by the argument; the "UNK" value is used only when the argument is
     * absent.
     */
    private var idType: IDType = IDType("UNK", "")

    private lateinit var typefaceBold: Typeface
    private lateinit var typefaceRegular: Typeface

    @Inject
    lateinit var ocrCameraService: OcrCameraService

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    /**
     * Built in onCreate and then replaced through copy() in updateCameraConfig, so it always holds
     * the side and scan mode last requested.
     */
    private lateinit var ocrCameraConfig: OcrCameraConfig

    /**
     * Remembers the camera permission status seen at the last check. checkCameraPermission then
     * asks again only when that status has changed.
     */
    private var lastPermissionStatus: PermissionStatus? = null

    /**
     * Lazy, so the activity view model is read on first use in onCreate rather than at
     * construction, when no activity is attached.
     */
    private val iqaScanTimeout by lazy {
        kycViewModel.scanTimeout()
    }

    override fun initData() {
        // The service must be initialised and bound to the preview container before any startScan,
        // startCapture or done call reaches it.
        ocrCameraService.init(requireActivity())
        ocrCameraService.attachPreview(dataBinding.ffCameraPreview, 0)
        // bind camera callback
        ocrCameraService.setCallback(object : OcrCameraCallback {})

        showPlaceholderImages()
        showPhotoLabels()
        // Either shows the back box and sizes the front beside it, or hides the back and gives the
        // front a fixed size.
        applyBackLayout(idType.hasBack)

        val frontPhoto = kycViewModel.frontIcPhoto()
        val backPhoto = kycViewModel.backIcPhoto()

        // Seeds the fragment view model with photos the KYC flow already holds. Without this,
        // isFrontPhotoReady and isBackPhotoReady would report false and a returning user would be
        // asked to capture again.
        ocrModuleViewModel.frontPhotoPath = frontPhoto?.path
        ocrModuleViewModel.frontPhotoUrl = frontPhoto?.url
        ocrModuleViewModel.backPhotoPath = backPhoto?.path
        ocrModuleViewModel.backPhotoUrl = backPhoto?.url

        // Must follow the seeding above, since it decides from those paths and URLs which sides
        // show their stored image and retake state.
        loadCapturedPhotos()

        // Observe front and back bitmaps
        ocrModuleViewModel.frontBitmap.observe(
            this,
            Observer {
                it?.let {
                    dataBinding.ivFront.setImageBitmap(it)
                }
            }
        )
        ocrModuleViewModel.backBitmap.observe(
            this,
            Observer {
                it?.let {
                    dataBinding.ivBack.setImageBitmap(it)
                }
            }
        )

        // Each write to status, including the ones in updateCameraConfig and uploadPhoto, redraws
        // the boxes through handleTakeStatus while the fragment is started.
        ocrModuleViewModel.status.observe(
            this,
            Observer {
                handleTakeStatus(it)
                Timber.d("takeStatusLiveData: $it")
            }
        )

        // A captured front file goes straight to recognition, and uploadPhoto first marks the
        // front as done with status 2.
        ocrModuleViewModel.frontPhotoFile.observe(
            this,
            Observer {
                uploadPhoto(it, businessLine(), true)
            }
        )

        ocrModuleViewModel.backPhotoFile.observe(
            this,
            Observer {
                uploadPhoto(it, businessLine(), false)
            }
        )

        // Picks the next step once a side event arrives. True moves on to the back only when the
        // ID type has a back that is not yet ready; otherwise the camera is finished. False
        // returns to the front if it is not ready, else finishes.
        ocrModuleViewModel.isFrontEvent.observe(this) {
            if (it) {
                if (idType.hasBack && !isBackPhotoReady) {
                    updateCameraConfig(false)
                } else {
                    ocrCameraService.done()
                }
            } else {
                if (!isFrontPhotoReady) {
                    updateCameraConfig(true)
                } else {
                    ocrCameraService.done()
                }
            }
        }

        // The emitted Boolean is passed on as the isFront flag, so true reopens the camera on the
        // front side.
        ocrModuleViewModel.isBackEvent.observe(this) {
            updateCameraConfig(it)
        }
        ocrModuleViewModel.nextEnabled.observe(
            this,
            Observer {
                dataBinding.clConfirm.setVisible(it)
            }
        )
        // The throttled listener limits repeat taps, so a double tap is unlikely to send two
        // submissions.
        dataBinding.btnNext.throttleClick {
            Analytics.track(
                ActionOuterClass.Action.NextClick
            )
            submitRequest()
        }
    }

    /**
     * True exactly when the front photo is not ready, whatever the back's state. For example,
     * front ready and back missing gives false, so the camera is set up for the back.
     */
    private fun isFrontCaptureNeeded() =
        (!isFrontPhotoReady && !isBackPhotoReady) || !isFrontPhotoReady

    /**
     * The status code is written before the config, so the boxes switch (9 front, 10 back) while
     * the licence check below is still running. The scan-mode default of true means callers that
     * omit it return to automatic scanning.
     */
    fun updateCameraConfig(isFront: Boolean, isScanMode: Boolean = true) {
        ocrModuleViewModel.status.value = if (isFront) 9 else 10
        ocrCameraConfig = ocrCameraConfig.copy(isScanMode = isScanMode, isFront = isFront)
        checkOrFetchIqaServiceLicence(ocrCameraConfig)
    }

    /**
     * Only the two retake buttons are affected; the take-photo button is controlled separately by
     * setCameraTakeVisible.
     */
    private fun setCaptureButtonsClickable(clickable: Boolean) {
        dataBinding.btnRetakeForFront.isClickable = clickable
        dataBinding.btnRetakeForBack.isClickable = clickable
    }

    private fun hideFrontSideViews() {
        dataBinding.btnRetakeForFront.visibility = View.GONE
        dataBinding.frontSuccessIcon.visibility = View.GONE
        dataBinding.frontSuccessCover.visibility = View.GONE
        dataBinding.frontRetakeCover.visibility = View.GONE
    }

    /**
     * Does nothing for single-sided IDs, whose back views stay as applyBackLayout left them.
     */
    private fun hideBackSideViews() {
        if (idType.hasBack) {
            dataBinding.btnRetakeForBack.visibility = View.GONE
            dataBinding.backSuccessIcon.visibility = View.GONE
            dataBinding.backSuccessCover.visibility = View.GONE
            dataBinding.backRetakeCover.visibility = View.GONE
        }
    }

    /**
     * For two-sided IDs, the front box is padded and constrained from the parent start to
     * guideline1, and takes the back box's current width and height so both boxes match.
     * Single-sided IDs get a fixed 165 by 105 dp front box ending at the parent end, with the back
     * box and its label hidden.
     */
    private fun applyBackLayout(hasBack: Boolean) {
        if (hasBack) {
            dataBinding.layoutBack.visibility = View.VISIBLE
            dataBinding.layoutFront.setPadding(5.dp, 5.dp, 5.dp, 5.dp)
            (dataBinding.layoutFront.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = 16.dp
                marginEnd = 8.dp
                topMargin = 16.dp
                width = dataBinding.layoutBack.width
                height = dataBinding.layoutBack.height
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = R.id.guideline1
            }.run { dataBinding.layoutFront.layoutParams = this }
            dataBinding.tvBackLabel.typeface = typefaceRegular
            dataBinding.tvBackLabel.visibility = View.VISIBLE
            dataBinding.btnRetakeForBack.visibility = View.GONE
        } else {
            (dataBinding.layoutFront.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = 0
                marginEnd = 0
                width = 165.dp
                height = 105.dp
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = ConstraintLayout.LayoutParams.UNSET
            }.run { dataBinding.layoutFront.layoutParams = this }
            dataBinding.layoutBack.visibility = View.GONE
            dataBinding.tvBackLabel.visibility = View.GONE
        }
    }

    /**
     * Redraws both boxes for the status code. 9 and 10 come from updateCameraConfig (front, back)
     * and 2 and 6 from uploadPhoto (front, back). 4 and 8 show the retake states. Any other value
     * changes nothing.
     */
    private fun handleTakeStatus(status: Int) {
        when (status) {
            // The front is about to be captured: its success and retake overlays are cleared, the
            // placeholder is restored, and only the front box and label are enabled and bold.
            9 -> {
                setCaptureButtonsClickable(true)

                hideFrontSideViews()
                idType.placeholderDrawable?.let {
                    dataBinding.ivFront.setImageResource(drawableRes(it.first))
                }
                dataBinding.layoutFront.isEnabled = true
                dataBinding.tvFrontLabel.isEnabled = true
                dataBinding.layoutBack.isEnabled = false
                dataBinding.tvBackLabel.isEnabled = false

                if (idType.hasBack) {
                    dataBinding.tvBackLabel.typeface = typefaceRegular
                }
                dataBinding.tvFrontLabel.typeface = typefaceBold
                dataBinding.clConfirm.visibility = View.GONE
            }
            // Capture buttons are made unclickable while the captured front is being recognised,
            // so a retake cannot start during that request.
            2 -> {
                setCaptureButtonsClickable(false)
                dataBinding.frontSuccessIcon.visibility = View.VISIBLE
                dataBinding.frontSuccessCover.visibility = View.VISIBLE
                dataBinding.btnRetakeForFront.visibility = View.GONE
                dataBinding.frontRetakeCover.visibility = View.GONE

                if (idType.hasBack) {
                    dataBinding.tvBackLabel.typeface = typefaceRegular
                }
                dataBinding.tvFrontLabel.typeface = typefaceBold
                dataBinding.clConfirm.visibility = View.GONE
            }
            4 -> {
                showFrontRetakeState()
            }
            8 -> {
                showBackRetakeState()
            }
            // Mirrors the front case for the back: the back placeholder comes back, and only the
            // back box and label are enabled and bold.
            10 -> {
                setCaptureButtonsClickable(true)

                dataBinding.btnRetakeForBack.visibility = View.GONE
                dataBinding.backSuccessIcon.visibility = View.GONE
                dataBinding.backSuccessCover.visibility = View.GONE
                dataBinding.backRetakeCover.visibility = View.GONE
                val backImageResId = idType.placeholderDrawable?.second
                backImageResId?.let {
                    dataBinding.ivBack.setImageResource(drawableRes(it))
                }
                dataBinding.layoutFront.isEnabled = false
                dataBinding.tvFrontLabel.isEnabled = false
                dataBinding.layoutBack.isEnabled = true
                dataBinding.tvBackLabel.isEnabled = true
                dataBinding.tvBackLabel.typeface = typefaceBold
                dataBinding.tvFrontLabel.typeface = typefaceRegular
                dataBinding.clConfirm.visibility = View.GONE
            }
            // The back success overlay is shown, and the retake buttons stay unclickable while
            // recognition runs.
            6 -> {
                setCaptureButtonsClickable(false)

                dataBinding.backSuccessIcon.visibility = View.VISIBLE
                dataBinding.backSuccessCover.visibility = View.VISIBLE
                dataBinding.btnRetakeForBack.visibility = View.GONE

                dataBinding.tvFrontLabel.typeface = typefaceRegular
                dataBinding.tvBackLabel.typeface = typefaceBold
                dataBinding.clConfirm.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the front with its retake cover. The retake button appears only when the front field
     * is editable, and a missing field counts as editable. The manual take-photo control is
     * hidden.
     */
    private fun showFrontRetakeState() {
        setCaptureButtonsClickable(true)

        dataBinding.layoutFront.isEnabled = false
        dataBinding.tvFrontLabel.isEnabled = false
        dataBinding.tvFrontLabel.typeface = typefaceRegular
        dataBinding.frontSuccessIcon.visibility = View.GONE
        dataBinding.frontSuccessCover.visibility = View.GONE
        dataBinding.frontRetakeCover.visibility = View.VISIBLE

        dataBinding.btnRetakeForFront.setVisible(kycViewModel.frontModuleField()?.editable ?: true)
        setCameraTakeVisible(visible = false, clickable = false)

        ocrModuleViewModel.idType = idType.type
    }

    /**
     * Both retake buttons follow their own side's editable flag here, so a non-editable front
     * keeps its button hidden even after the back is done.
     */
    private fun showBackRetakeState() {
        setCaptureButtonsClickable(true)

        dataBinding.layoutBack.isEnabled = false
        dataBinding.tvBackLabel.isEnabled = false

        dataBinding.btnRetakeForFront.setVisible(kycViewModel.frontModuleField()?.editable ?: true)
        dataBinding.btnRetakeForBack.setVisible(kycViewModel.backModuleField()?.editable ?: true)
        dataBinding.tvBackLabel.typeface = typefaceRegular
        dataBinding.backSuccessIcon.visibility = View.GONE
        dataBinding.backSuccessCover.visibility = View.GONE
        dataBinding.backRetakeCover.visibility = View.VISIBLE

        setCameraTakeVisible(visible = false, clickable = false)
        ocrModuleViewModel.idType = idType.type
    }

    /**
     * Uses the first drawable name of the pair for the front and the second for the back; the back
     * is drawn only for two-sided IDs with a non-null name.
     */
    private fun showPlaceholderImages() {
        idType.placeholderDrawable?.let { (front, back) ->
            dataBinding.ivFront.setImageResource(drawableRes(front))
            if (idType.hasBack) {
                back?.let {
                    dataBinding.ivBack.setImageResource(drawableRes(it))
                }
            }
        }
    }

    private fun showPhotoLabels() {
        idType.photoLabel?.let { (frontLabel, backLabel) ->
            dataBinding.tvFrontLabel.text = frontLabel
            if (idType.hasBack) {
                backLabel?.let {
                    dataBinding.tvBackLabel.text = it
                }
            }
        }
    }

    /**
     * Both values return null when the KYC view model has no user info yet.
     */
    private fun businessLine(): String? = kycViewModel.userInfoForBuryPoint?.businessLine

    private fun creditApplicationId(): String? = kycViewModel.userInfoForBuryPoint?.creditApplicationId

    private fun setupTypefaces() {
        typefaceBold = requireContext().loadTypeface("bold")
        typefaceRegular = requireContext().loadTypeface("regular")
    }

    /**
     * Both retake buttons log which side was tapped and whether the stored config is in auto or
     * manual mode. They then go through the permission request, which reopens the camera on that
     * side when access is granted.
     */
    private fun setupClickListeners(binding: FragmentOcrIqaCameraBinding) {
        binding.btnRetakeForFront
            .throttleClick {
                Analytics.track(
                    ActionOuterClass.Action.RetakeClick,
                    params = mapOf(
                        "side" to "front",
                        "IDType" to idType.type,
                        "rd_operationType" to (if (ocrCameraConfig.isScanMode) "auto" else "manual")
                    )
                )
                requestCameraPermission(requireActivity(), childFragmentManager, true)
            }
        binding.btnRetakeForBack
            .throttleClick {
                Analytics.track(
                    ActionOuterClass.Action.RetakeClick,
                    params = mapOf(
                        "side" to "back",
                        "IDType" to idType.type,
                        "rd_operationType" to (if (ocrCameraConfig.isScanMode) "auto" else "manual")
                    )
                )
                requestCameraPermission(requireActivity(), childFragmentManager, false)
            }

        // Logs only when the take-photo button becomes visible, not when it is hidden.
        binding.btnTakePhoto.setOnVisibilityChangedListener(object : VisibleObserveableImageButton.OnVisibilityChangedListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    Analytics.track(
                        ActionOuterClass.Action.TakeUploadPhotoButtonShow,
                        trackingData()
                    )
                }
            }
        })
        // Switches this session to manual capture while leaving the stored ocrCameraConfig in scan
        // mode. A later updateCameraConfig call that passes the stored scan mode therefore returns
        // to automatic scanning.
        dataBinding.btnTakePhoto.throttleClick {
            // switch to manual capture
            setCameraTakeVisible(visible = true, clickable = false)
            ocrCameraService.refresh(
                ocrCameraConfig.copy(isScanMode = false)
            )
        }
    }

    private fun applyKycTip() {
        // The pair from the bridge config gives the tip visibility first and the tip image
        // resource second.
        BridgeManager.instance.config.getKycTip().let {
            dataBinding.dashLine.setVisible(it.first)
            dataBinding.layoutKycTip.root.setVisible(it.first)
            dataBinding.layoutKycTip.ivKycTip.setImageResource(it.second)
        }
    }

    /**
     * Runs in lifecycleScope, so the check is cancelled if the fragment is destroyed. "SUCCESS"
     * starts scan or capture depending on the config, and "LICENSE_EXPIRE" shows a blocking popup
     * that posts the landing-or-exit result. Any other result shows a retry dialog whose retry
     * reruns this method with the same config, and whose cancel posts the exit result.
     */
    private fun checkOrFetchIqaServiceLicence(config: OcrCameraConfig) {
        lifecycleScope.launch {
            val checkResult = ocrModuleViewModel.checkIqaLicence(ocrCameraService)
            if (checkResult == "SUCCESS") {
                if (config.isScanMode) {
                    ocrCameraService.startScan(config)
                } else {
                    ocrCameraService.startCapture(config)
                }
            } else if (checkResult == "LICENSE_EXPIRE") {
                CommonPopup.Builder(requireContext())
                    .setTitle(R.string.general_service_unavailable.resString())
                    .setContent(R.string.liveness_device_time_reminder.resString())
                    .setPositiveText(R.string.got_it.resString())
                    .setPositiveAction {
                        // exit page
                        postShowLandingOrExitResult()
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show(requireContext())
            } else {
                // retry dialog
                CommonPopup.Builder(requireContext())
                    .setTitle(R.string.iqa_license_error_header.resString())
                    .setContent(R.string.iqa_license_error_content.resString())
                    .setPositiveText(R.string.retry.resString())
                    .setNegativeText(R.string.paylater_cancel.resString())
                    .setPositiveAction {
                        // retry fetch licence
                        checkOrFetchIqaServiceLicence(config)
                    }
                    .setNegativeAction {
                        postExitResult()
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show(requireContext())
            }
        }
    }

    /**
     * If the status is not authorized and differs from the last one seen, the permission is
     * requested. Otherwise the status is recorded and the camera starts only when authorized. For
     * example, a denial followed by another onStart with the same denial shows no second prompt
     * and starts no camera.
     */
    private fun checkCameraPermission() {
        val permissionStatus = getPermissionStatus(
            "camera",
            requireContext()
        )
        if (permissionStatus != PermissionStatus.authorized && lastPermissionStatus != permissionStatus) {
            requestCameraPermission(
                requireActivity(),
                childFragmentManager,
                isFrontCaptureNeeded()
            )
            lastPermissionStatus = permissionStatus
        } else {
            lastPermissionStatus = permissionStatus
            if (permissionStatus == PermissionStatus.authorized) {
                updateCameraConfig(isFrontCaptureNeeded(), ocrCameraConfig.isScanMode)
            }
        }
    }

    /**
     * Every answer is reported to analytics first. If access is granted, the camera reopens on the
     * requested side with the stored scan mode; otherwise the landing-or-exit result is posted.
     */
    private fun requestCameraPermission(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        isFront: Boolean
    ) {
        RequestPermissionsFragment.requestPermissions(
            activity,
            fragmentManager,
            "camera",
            false,
            null,
            UIConfig.defaultConfig(),
            permissionStatus = { status ->
                reportCameraAccessResult()
                if (status == PermissionStatus.authorized) {
                    updateCameraConfig(isFront, ocrCameraConfig.isScanMode)
                } else {
                    postShowLandingOrExitResult()
                }
            }
        )
    }

    /**
     * Sends the stored image paths. On success the next modules go to the activity as the "next" result.
     */
    private fun submitRequest() {
        // The paths sent here are the ones seeded in initData or set by the view model after
        // recognition; cleared sides send whatever the view model then holds.
        val request = ApplicationInfo(
            creditApplicationId = creditApplicationId(),
            idType = idType.type,
            moduleFields = kycViewModel.submitCreditApplicationModules(),
            frontImagePath = ocrModuleViewModel.frontPhotoPath,
            backImagePath = ocrModuleViewModel.backPhotoPath
        )

        // The chain is cold until collect() runs. Success hands the response to processHandler,
        // whose callback posts the "next" result with the submit result copied into an ArrayList
        // so it can go in the bundle; null stays null. Errors go to handleFailed, and loading is
        // hidden on completion either way.
        lifecycleScope.launch {
            kycViewModel.submitApplication(request)
                .onSuccessFlow {
                    processHandler.handleSuccess(kycViewModel, it, onSuccess = { submitResult ->
                        activity?.supportFragmentManager?.setFragmentResult(
                            "fragment_request_key_camera",
                            bundleOf("fragment_action_next" to true, "submit_result" to submitResult?.let { ArrayList(it) })
                        )
                    })
                }
                .onErrorFlow { throwable, _, message ->
                    handleFailed(throwable, message)
                }
                .onCompletionFlow {
                    LoadingUtils.hideLoading()
                }
                .collect()
        }
    }

    /**
     * Checking isAdded keeps a detached fragment from posting a result. Both exit helpers use the
     * same request key as submitRequest, so the activity tells them apart by the Boolean key in
     * the bundle.
     */
    internal fun postExitResult() {
        if (isAdded) {
            activity?.supportFragmentManager?.setFragmentResult(
                "fragment_request_key_camera",
                bundleOf(
                    "fragment_exit" to true
                )
            )
        }
    }

    internal fun postShowLandingOrExitResult() {
        if (isAdded) {
            activity?.supportFragmentManager?.setFragmentResult(
                "fragment_request_key_camera",
                bundleOf(
                    "fragment_show_landing_or_exit" to true
                )
            )
        }
    }

    /**
     * Reads the real CAMERA grant from the system rather than the status passed to the permission
     * callback, so it reports the same way on entry and after a request.
     */
    private fun reportCameraAccessResult() {
        val isGranted = PermissionUtils.hasPermissions(
            requireContext(),
            android.Manifest.permission.CAMERA
        )

        Analytics.track(
            ActionOuterClass.Action.AccessAuthResult,
            params = mapOf("result" to isGranted.toString(), "operationType" to "camera")
        )
    }

    /**
     * Callers here pass clickable false in every case, so the button can be shown but not tapped
     * through this method.
     */
    private fun setCameraTakeVisible(visible: Boolean, clickable: Boolean) {
        dataBinding.clCameraTake.setVisible(visible)
        dataBinding.btnTakePhoto.isClickable = clickable
    }

    /**
     * Despite the name, nothing is sent directly: the status is set to 2 or 6 so the side shows
     * success and the retake buttons lock, and then the file is handed to recognizePhoto with the
     * "IQA_SCAN" source tag.
     */
    private fun uploadPhoto(
        photoFile: File,
        businessLine: String?,
        isFront: Boolean
    ) {
        ocrModuleViewModel.status.value = if (isFront) 2 else 6
        ocrModuleViewModel.recognizePhoto(
            photoFile,
            businessLine,
            isFront,
            idType,
            "IQA_SCAN"
        )
    }

    /**
     * Three OCR-related server codes offer a retake that resets the capture state. Any other
     * server error shows a popup whose OK clears the payment intent and routes to the main path.
     * Errors that are not server exceptions only show a failure toast.
     */
    private fun handleFailed(throwable: Throwable?, message: String?) {
        LoadingUtils.hideLoading()
        if (throwable is AtomeHttpException) {
            when (throwable.meta.code) {
                "IC_NUMBER_ERROR_BY_OCR",
                "OCR_SCAN_FAILED",
                "IC_NUMBER_DO_NOT_MATCH_BY_ID_TYPE" -> {
                    CommonPopup.Builder(requireContext())
                        .setTitle(message ?: "")
                        .setPositiveText(resources.getString(R.string.ocr_popup_confirm_upload_again))
                        .setTrackName("ApplicationError")
                        .setShowClose(false)
                        .setPositiveAction { refreshCaptureState() }
                        .show(requireContext())
                }
                else -> {
                    CommonPopup.Builder(requireContext())
                        .setTitle(message ?: resources.getString(R.string.unable_to_process))
                        .setPositiveText(resources.getString(R.string.ok))
                        .setTrackName("ApplicationError")
                        .setShowClose(false)
                        .setPositiveAction {
                            paymentIntentHelper.clear()
                            Timber.i("navigationTo " + "/path/main")
                            RouterHelper.getInstance().build("/path/main").navigation(null)
                        }
                        .show(requireContext())
                }
            }
        } else {
            ToastUtils.showToast(R.string.payment_request_middle_page_tv_status_fail.resString(), ToastType.FAIL)
        }
    }

    /**
     * A side counts as captured only when both its path and URL are stored. It then loads the URL
     * over its placeholder and shows the retake state; the back is considered only for two-sided
     * IDs.
     */
    private fun loadCapturedPhotos() {
        if (isFrontPhotoReady) {
            ImageLoader.load(
                dataBinding.ivFront,
                ocrModuleViewModel.frontPhotoUrl,
                drawableRes(idType.placeholderDrawable?.first)
            )
            showFrontRetakeState()
        }

        if (idType.hasBack && isBackPhotoReady) {
            ImageLoader.load(
                dataBinding.ivBack,
                ocrModuleViewModel.backPhotoUrl,
                drawableRes(idType.placeholderDrawable?.second)
            )
            showBackRetakeState()
        }
    }

    /**
     * Both values must be non-empty: a stored path with an empty URL gives false, and that side is
     * captured again.
     */
    private val isFrontPhotoReady: Boolean
        get() = !ocrModuleViewModel.frontPhotoPath.isNullOrEmpty() && !ocrModuleViewModel.frontPhotoUrl.isNullOrEmpty()

    private val isBackPhotoReady: Boolean
        get() = !ocrModuleViewModel.backPhotoPath.isNullOrEmpty() && !ocrModuleViewModel.backPhotoUrl.isNullOrEmpty()

    /**
     * Clears and recaptures according to which fields can be edited, starting from the front when
     * it is editable. For example, a two-sided ID with the front editable and the back locked
     * takes the second branch and clears only the front. If neither side is editable, nothing
     * changes and the camera does not restart.
     */
    private fun refreshCaptureState() {
        val frontEditable = kycViewModel.frontModuleField()?.editable ?: true
        val backEditable = kycViewModel.backModuleField()?.editable ?: true

        when {
            idType.hasBack && frontEditable && backEditable -> {
                ocrModuleViewModel.run {
                    clearFrontPhoto()
                    clearBackPhoto()
                }
                hideFrontSideViews()
                hideBackSideViews()
                showPlaceholderImages()
                updateCameraConfig(true)
            }
            frontEditable -> {
                ocrModuleViewModel.clearFrontPhoto()
                hideFrontSideViews()
                updateCameraConfig(true)
            }
            idType.hasBack && backEditable -> {
                ocrModuleViewModel.clearBackPhoto()
                hideBackSideViews()
                updateCameraConfig(false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ocr_iqa_camera
    }

    /**
     * Disables both boxes and labels until a status code enables one, and loads the typefaces that
     * the status handlers and applyBackLayout need.
     */
    override fun initViewBinding(binding: FragmentOcrIqaCameraBinding) {
        Analytics.track(
            ActionOuterClass.Action.EnterSubPage,
            params = mapOf("subPage" to "TakePhoto")
        )
        reportCameraAccessResult()

        dataBinding.layoutFront.isEnabled = false
        dataBinding.layoutBack.isEnabled = false
        dataBinding.tvFrontLabel.isEnabled = false
        dataBinding.tvBackLabel.isEnabled = false

        setupTypefaces()
        setupClickListeners(binding)

        ocrModuleViewModel.idType = idType.type
        applyKycTip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializable overload is used from API 33 and the cast form below it.
        arguments?.let {
            val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("fragment_argument_id_type", IDType::class.java)
            } else {
                it.getSerializable("fragment_argument_id_type") as IDType
            }
            idType = serializable ?: IDType("UNK", "")
        }
        // The values are passed by position; isScanMode and isFront are changed later only through
        // copy() in updateCameraConfig.
        ocrCameraConfig = OcrCameraConfig(
            BridgeManager.instance.config.iqaCameraKey(),
            true,
            true,
            idType.type,
            iqaScanTimeout,
            2000
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ocrCameraService.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the ID type under the same key that newInstance uses for the argument.
        outState.putSerializable("fragment_argument_id_type", idType)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The camera is needed while the front is missing, or while a two-sided ID lacks its back;
        // otherwise the service is told it is done.
        if (!isFrontPhotoReady ||
            idType.hasBack && !isBackPhotoReady
        ) {
            checkCameraPermission()
        } else {
            ocrCameraService.done()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pausing on stop and rechecking in onStart means the camera restarts after the app
        // returns to the foreground, once access is still granted.
        ocrCameraService.pause()
    }

    companion object {

        /**
         * Builds the fragment with its arguments in a Bundle, so the system can recreate it with
         * the same ID type through onCreate.
         */
        fun newInstance(
            idType: IDType,
            enableAutoScan: Boolean
        ): OcrCameraWithIqaFragment {
            return OcrCameraWithIqaFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("fragment_argument_id_type", idType)
                    putBoolean("AUTO_SCAN_ENABLE", enableAutoScan)
                }
            }
        }
    }
}
