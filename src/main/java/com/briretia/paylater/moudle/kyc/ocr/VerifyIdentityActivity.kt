/*
 * Runs the identity-document photo step of a credit application: a live camera preview, a front
 * slot and an optional back slot, uploading of each picture, and a final submit. One integer
 * status in viewModel.photoSide drives the screen. It is -1 for missing camera permission, 0 to 4
 * for the front side and 5 to 8 for the back, and setUIStatus maps each value onto the widgets and
 * the camera. Uploads, retakes, resets, ID-type changes and restored saved photos move that status
 * forwards or backwards. Files published by the view model start uploadImage, whose success posts
 * the done status and URL and whose failure goes through handleFailed. initData must mark which ID
 * types have a back side and pick idType before any layout helper runs, and the camera is rebuilt
 * after each granted permission check and stopped in onStop.
 */
package com.briretia.paylater.moudle.kyc.ocr

import android.Manifest
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseProcessActivty
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.OcrResult
import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onFinally as onApiComplete
import com.briretia.core.network.vo.onError as onApiFailure
import com.briretia.core.network.vo.onSuccess as onApiSuccess
import com.briretia.core.network.vo.onError as onFailure
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setMarginTop
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.LoadingUtils.hideLoading as dismissLoading
import com.briretia.core.utils.dp
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.loadTypeface
import com.briretia.core.utils.setEnabledState
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.visible as show
import com.briretia.core.view.CommonPopup
import com.briretia.core.widget.VisibleObserveableImageButton
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.utils.DialogUtils
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import dagger.hilt.android.AndroidEntryPoint
import app.paylater.binding.ActivityVerifyIdentityBinding
import com.briretia.paylater.utils.ImageLoader
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.log.LoggersKt
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt
import io.fotoapparat.selector.SelectorsKt
import io.fotoapparat.selector.FlashSelectorsKt
import io.fotoapparat.selector.FocusModeSelectorsKt
import io.fotoapparat.selector.LensPositionSelectorsKt
import io.fotoapparat.selector.SensorSensitivitySelectorsKt
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.PaymentIntent as PaymentIntentHelper
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions
import picker.PickerBottomSheet
import proto.ActionOuterClass
import proto.Page
import router.RouterHelper
import timber.log.Timber

/**
 * RuntimePermissions lets each CAMERA-annotated method below be reached through its
 * WithPermissionCheck wrapper, which runs it only once permission is held and otherwise ends in
 * the denied or never-ask handler; Route registers the activity under the router path used to open
 * it.
 */
@AndroidEntryPoint
@RuntimePermissions
@Route(path = "/path/verifyIdentity")
class VerifyIdentityActivity : BaseProcessActivty<ActivityVerifyIdentityBinding>() {

    @Inject lateinit var paymentIntentHelper: PaymentIntentHelper

    @Inject lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject lateinit var deviceInfoService: DeviceInfoService

    /**
     * Receives the submit result in verifyNext together with the KYC view model; what it does with
     * it is outside this class.
     */
    @Inject lateinit var processHandler: ProcessKycResultHandle

    @Inject lateinit var commonService: AppsFlyerService

    /**
     * Holds the per-page photo state read and written throughout: photoSide, paths, URLs, the
     * taken and uploading flags for each side, preview bitmaps and produced files; kycViewModel
     * holds the shared user info and step data.
     */
    val viewModel: VerifyIdentityViewModel by viewModels()

    override val kycViewModel: KycViewModel by viewModels()

    /**
     * Null until camera permission is granted and initFotoapparat runs, and replaced on every
     * later grant; every use goes through ?. or the null guard in takePhoto, so statuses applied
     * without a camera simply skip start and stop.
     */
    private var fotoapparat: Fotoapparat? = null

    /** Subclasses can override to supply their own ID type list. */
    open val idTypes: List<IDType> by lazy { BridgeManager.instance.config.idTypes }

    /**
     * Starts true and is cleared by selectDefaultIdType when it falls back to the first type; the
     * picker and subclasses set it again through setIdTypeDefault.
     */
    private var idTypeMatched = true

    /**
     * Current ID type, assigned in initData and replaced by the picker; nearly every layout
     * helper, click handler and observer reads it, so none of them may run before initData assigns
     * it.
     */
    lateinit var idType: IDType

    /**
     * Set only when the saved type could not be used; initIDTypeLayout enables the type picker
     * button only in that case, so a user whose saved type matched cannot change it here.
     */
    private var idTypeFallback = false

    /**
     * Loaded in initViewBinding and swapped by setUIStatus, updateBackLayout and initIDTypeLayout
     * to mark the active side's label as bold; they must be loaded before any of those run.
     */
    private lateinit var typefaceBold: Typeface
    private lateinit var typefaceRegular: Typeface

    /**
     * Both flags are passed unchanged to viewModel.takePhoto on every capture, so overriding them
     * changes how each picture is handled there.
     */
    open fun isOcrDisabled(): Boolean = false

    open fun isCameraOnly(): Boolean = false

    /**
     * Clears the payment intent held by the injected helper; the generic error popup in
     * handleFailed clears it the same way before routing to the main page.
     */
    override val leaveCallback: (() -> Unit)? = {
        paymentIntentHelper.clear()
    }

    override fun initViewBinding(binding: ActivityVerifyIdentityBinding) {
        // The window draws under a transparent status bar (see configureWindow), so the toolbar is
        // pushed down by the bar's height to stay visible.
        binding.toolBar.setMarginTop(globalConfigUtil.getStatusBarHeight())
        typefaceBold = loadTypeface("bold")
        typefaceRegular = loadTypeface("regular")
        // Back finishes the page only when no back interception is active; otherwise nothing
        // happens here.
        dataBinding.toolBar.setBackClickListener {
            if (!isBackInterceptEnabled()) {
                finish()
            }
        }

        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.tvQa.setThrottleClickListener {
            OcrFaqHelper.show(supportFragmentManager)
        }
        // Front retake drops the cached front URL, so loadExistingPhotos, which needs a non-empty
        // URL, will not restore the old picture; the front is marked as needing a photo and status
        // 0 restarts the camera for it.
        binding.btnRetakeForFront.setThrottleClickListener {
            Analytics.track(
                action = ActionOuterClass.Action.RetakeClick,
                params = mapOf("side" to "front", "IDType" to idType.type)
            )
            kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto?.url = null
            it.visibility = View.GONE
            viewModel.frontWarning = false
            viewModel.frontTakenFlag = true
            viewModel.photoSide.value = 0
            binding.ivStatus.visibility = View.GONE
            binding.btnRetakeForFront.visibility = View.GONE
            binding.ivFrontDone.visibility = View.GONE
            idType.placeholderDrawable?.let { drawables ->
                binding.ivFront.setImageResource(ResourceUtils.getDrawableId(drawables.first))
            }
        }

        // Back retake clears the back the same way, but the next status depends on the front:
        // while the front is still uploading it goes to 2, otherwise to 4, and both branches open
        // back capture because backTakenFlag is now true.
        binding.btnRetakeForBack.setThrottleClickListener {
            Analytics.track(
                action = ActionOuterClass.Action.RetakeClick,
                params = mapOf("side" to "back", "IDType" to idType.type)
            )
            kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto?.url = null
            it.visibility = View.GONE
            viewModel.backWarning = false
            viewModel.backTakenFlag = true
            binding.ivStatus.visibility = View.GONE
            idType.placeholderDrawable?.second?.let { second ->
                binding.ivBack.setImageResource(ResourceUtils.getDrawableId(second))
            }
            binding.btnRetakeForBack.visibility = View.GONE
            binding.ivBackDone.visibility = View.GONE
            if (viewModel.frontUploading) {
                viewModel.photoSide.value = 2
            } else {
                viewModel.photoSide.value = 4
            }
        }

        // 底部统一"下一步"按钮
        binding.btnBottomNext.setThrottleClickListener {
            verifyNext()
        }
        // Used only for analytics: whenever the take button's visibility changes to VISIBLE, a
        // show event is logged for this page.
        binding.btnTakePhoto.setOnVisibilityChangedListener(object :
            VisibleObserveableImageButton.OnVisibilityChangedListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    Analytics.track(
                        action = ActionOuterClass.Action.TakeUploadPhotoButtonShow,
                        location = analyticsPage
                    )
                }
            }
        })
        // The bottom tip row is shown only when the first value of the configured pair is true.
        binding.llButtomTip.setVisible(BridgeManager.instance.config.bottomTipConfig().first)
    }

    /** Updates the page UI for the given photo status. */
    private fun setUIStatus(status: Int) {
        // Each branch sets only the widgets it names, so the screen is the sum of earlier
        // statuses; for example, 1 does not touch layoutTakePhoto, which keeps the visibility 0
        // gave it. Branches also start or stop the camera and rebind the take button to whichever
        // side should be shot next.
        when (status) {
            // 未允许 camera 权限
            -1 -> {
                // Without permission the preview is hidden (INVISIBLE keeps its space) and the
                // take button asks for permission again instead of shooting.
                binding.cameraView.visibility = View.INVISIBLE
                binding.ivStatus.setImageResource(R.mipmap.ic_no_camera_permission)
                binding.btnTakePhoto.setThrottleClickListener {
                    onCameraPermissionGrantedWithPermissionCheck()
                }
            }
            // 初始化,页面进入时
            0 -> {
                // Re-runs the permission check first; when granted, that rebuilds the camera and
                // reapplies saved photos, which may push the status on to 4 or 8. The rest makes
                // the front slot active and, for two-sided types, the back slot inactive.
                onCameraPermissionGrantedWithPermissionCheck()
                binding.cameraView.visibility = View.VISIBLE
                binding.layoutFront.isEnabled = true
                binding.tvFrontLabel.isEnabled = true
                binding.tvFrontLabel.typeface = typefaceBold
                binding.btnRetakeForFront.visibility = View.GONE
                binding.llFrontUploading.visibility = View.GONE
                binding.tvFrontUploading.visibility = View.GONE
                binding.ivFrontDone.visibility = View.GONE
                if (idType.hasBack) {
                    binding.layoutBack.isEnabled = false
                    binding.tvBackLabel.isEnabled = false
                    binding.tvBackLabel.typeface = typefaceRegular
                }
                binding.ivStatus.visibility = View.GONE
                binding.layoutTakePhoto.visibility = View.VISIBLE
                binding.btnTakePhoto.isEnabled = true
                binding.btnBottomNext.visibility = View.GONE
                fotoapparat?.start()
                binding.btnTakePhoto.setThrottleClickListener {
                    takePhotoWithPermissionCheck(true)
                }
            }
            1 -> {
                // Freezes the front side: camera stopped and take disabled while the front label
                // stays highlighted.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.layoutFront.isEnabled = true
                binding.tvFrontLabel.isEnabled = true
                binding.tvFrontLabel.typeface = typefaceBold
                binding.btnRetakeForFront.visibility = View.GONE
                binding.llFrontUploading.visibility = View.GONE
                binding.tvFrontUploading.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
                if (idType.hasBack) {
                    binding.layoutBack.isEnabled = false
                    binding.tvBackLabel.isEnabled = false
                    binding.tvBackLabel.typeface = typefaceRegular
                }
            }

            // 正面照片上传中
            2 -> {
                // Front uploading. When a back exists and still needs a photo, capture moves
                // straight on to the back while the front upload continues; otherwise the camera
                // stays stopped until the upload result changes the status.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.llFrontUploading.visibility = View.VISIBLE
                binding.tvFrontUploading.visibility = View.VISIBLE
                binding.btnRetakeForFront.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
                if (idType.hasBack && viewModel.backTakenFlag) {
                    fotoapparat?.start()
                    binding.cameraView.visibility = View.VISIBLE
                    binding.layoutFront.isEnabled = false
                    binding.tvFrontLabel.isEnabled = false
                    binding.tvFrontLabel.typeface = typefaceRegular
                    binding.layoutBack.isEnabled = true
                    binding.tvBackLabel.isEnabled = true
                    binding.tvBackLabel.typeface = typefaceBold
                    binding.btnTakePhoto.isEnabled = true
                    binding.layoutTakePhoto.visibility = View.VISIBLE
                    binding.btnBottomNext.visibility = View.GONE
                    binding.btnTakePhoto.setThrottleClickListener {
                        takePhotoWithPermissionCheck(false)
                    }
                }
            }

            3 -> {
                // Front warning marks the front for retake. With a back side the camera keeps
                // running and the take button shoots the front again next to a retake button; with
                // no back the preview is removed and the next button appears disabled under a
                // warning icon.
                viewModel.frontTakenFlag = true
                viewModel.frontWarning = true
                if (idType.hasBack) {
                    fotoapparat?.start()
                    binding.cameraView.visibility = View.VISIBLE
                    binding.llFrontUploading.visibility = View.GONE
                    binding.tvFrontUploading.visibility = View.GONE
                    binding.btnRetakeForFront.visibility = View.VISIBLE
                    binding.btnTakePhoto.isEnabled = true
                    binding.btnTakePhoto.setThrottleClickListener {
                        takePhotoWithPermissionCheck(true)
                    }
                } else {
                    fotoapparat?.stop()
                    binding.cameraView.visibility = View.GONE
                    binding.llFrontUploading.visibility = View.GONE
                    binding.tvFrontUploading.visibility = View.GONE
                    binding.btnRetakeForFront.visibility = View.VISIBLE
                    binding.ivStatus.visibility = View.VISIBLE
                    binding.ivStatus.setImageResource(R.mipmap.ic_warning_big)
                    binding.btnBottomNext.isEnabled = false
                    binding.btnBottomNext.visibility = View.VISIBLE
                    binding.btnTakePhoto.isEnabled = true
                    binding.layoutTakePhoto.visibility = View.GONE
                }
            }

            // 正面已完成
            4 -> {
                // Front done. The done tick and the retake button appear only for a front that is
                // not waiting to be retaken; retake follows the field's editable flag, and a
                // missing field allows it.
                if (idType.hasBack) {
                    binding.llFrontUploading.visibility = View.GONE
                    binding.tvFrontUploading.visibility = View.GONE
                    if (!viewModel.frontTakenFlag) {
                        binding.btnRetakeForFront.setEnabledState(viewModel.getFrontPhotoField()?.editable ?: true)
                        binding.ivFrontDone.visibility = View.VISIBLE
                    }

                    // Back capture opens only when the back still needs a photo and is not already
                    // uploading, so a restored or uploading back leaves the layout to status 8 or
                    // 6.
                    if (viewModel.backTakenFlag && !viewModel.backUploading) {
                        fotoapparat?.start()
                        binding.cameraView.visibility = View.VISIBLE
                        binding.layoutFront.isEnabled = false
                        binding.tvFrontLabel.isEnabled = false
                        binding.tvFrontLabel.typeface = typefaceRegular
                        binding.layoutBack.isEnabled = true
                        binding.tvBackLabel.isEnabled = true
                        binding.tvBackLabel.typeface = typefaceBold
                        binding.ivStatus.visibility = View.GONE
                        binding.btnTakePhoto.isEnabled = true
                        binding.layoutTakePhoto.visibility = View.VISIBLE
                        binding.btnBottomNext.visibility = View.GONE
                        binding.btnTakePhoto.setThrottleClickListener {
                            takePhotoWithPermissionCheck(false)
                        }
                    }
                } else {
                    // One-sided ID: a finished front completes capture, so the preview goes away
                    // and the next button is enabled under a done icon.
                    fotoapparat?.stop()
                    binding.cameraView.visibility = View.INVISIBLE
                    binding.layoutFront.isEnabled = false
                    binding.tvFrontLabel.isEnabled = false
                    binding.tvFrontLabel.typeface = typefaceRegular
                    binding.llFrontUploading.visibility = View.GONE
                    binding.tvFrontUploading.visibility = View.GONE
                    binding.btnRetakeForFront.setEnabledState(viewModel.getFrontPhotoField()?.editable ?: true)
                    binding.ivFrontDone.visibility = View.VISIBLE
                    binding.btnTakePhoto.isEnabled = true
                    binding.layoutTakePhoto.visibility = View.GONE
                    binding.btnBottomNext.visibility = View.VISIBLE
                    binding.btnTakePhoto.setThrottleClickListener {
                        takePhotoWithPermissionCheck(true)
                    }
                    binding.ivStatus.setImageResource(R.mipmap.ic_photo_done)
                    binding.ivStatus.visibility = View.VISIBLE
                    binding.btnBottomNext.isEnabled = true
                }
            }

            /*--------------------背面状态编号---------------------*/
            5 -> {
                // Mirror of status 1 for the back: back slot active, camera stopped and take
                // disabled.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.layoutFront.isEnabled = false
                binding.tvFrontLabel.isEnabled = false
                binding.tvFrontLabel.typeface = typefaceRegular
                binding.layoutBack.isEnabled = true
                binding.tvBackLabel.isEnabled = true
                binding.tvBackLabel.typeface = typefaceBold
                binding.btnRetakeForBack.visibility = View.GONE
                binding.llBackUploading.visibility = View.GONE
                binding.tvBackUploading.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
            }
            // 背面照片上传中
            6 -> {
                // Back uploading. If the front still needs a photo, capture returns to the front
                // while this upload finishes; otherwise the camera stays stopped.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.llBackUploading.visibility = View.VISIBLE
                binding.tvBackUploading.visibility = View.VISIBLE
                binding.btnRetakeForBack.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
                if (viewModel.frontTakenFlag) {
                    fotoapparat?.start()
                    binding.cameraView.visibility = View.VISIBLE
                    binding.layoutFront.isEnabled = true
                    binding.tvFrontLabel.isEnabled = true
                    binding.tvFrontLabel.typeface = typefaceBold
                    binding.layoutBack.isEnabled = false
                    binding.tvBackLabel.isEnabled = false
                    binding.tvBackLabel.typeface = typefaceRegular
                    binding.btnTakePhoto.isEnabled = true
                    binding.layoutTakePhoto.visibility = View.VISIBLE
                    binding.btnBottomNext.visibility = View.GONE
                    binding.btnTakePhoto.setThrottleClickListener {
                        takePhotoWithPermissionCheck(true)
                    }
                }
            }
            7 -> {
                // Back warning marks the back for retake; the camera restarts and the take button
                // shoots the back again.
                viewModel.backTakenFlag = true
                viewModel.backWarning = true
                fotoapparat?.start()
                binding.cameraView.visibility = View.VISIBLE
                binding.llBackUploading.visibility = View.GONE
                binding.tvBackUploading.visibility = View.GONE
                binding.btnRetakeForBack.visibility = View.VISIBLE
                binding.btnTakePhoto.isEnabled = true
                binding.btnTakePhoto.setThrottleClickListener {
                    takePhotoWithPermissionCheck(false)
                }
            }
            // 背面已完成
            8 -> {
                // The camera is stopped only when the front needs nothing more; while a front
                // retake is pending the preview keeps running for it.
                if (!viewModel.frontTakenFlag) {
                    fotoapparat?.stop()
                }
                binding.layoutBack.isEnabled = false
                binding.tvBackLabel.isEnabled = false
                binding.tvBackLabel.typeface = typefaceRegular
                binding.llBackUploading.visibility = View.GONE
                binding.tvBackUploading.visibility = View.GONE
                binding.btnRetakeForBack.setEnabledState(viewModel.getBackPhotoField()?.editable ?: true)
                binding.ivBackDone.visibility = View.VISIBLE
                // Only when the front is neither waiting for a retake nor uploading is the whole
                // capture shown as finished, with the preview removed and the next button enabled.
                if (!viewModel.frontTakenFlag && !viewModel.frontUploading) {
                    binding.cameraView.visibility = View.INVISIBLE
                    binding.layoutFront.isEnabled = false
                    binding.tvFrontLabel.isEnabled = false
                    binding.tvFrontLabel.typeface = typefaceRegular
                    binding.llFrontUploading.visibility = View.GONE
                    binding.tvFrontUploading.visibility = View.GONE
                    binding.btnRetakeForFront.setEnabledState(viewModel.getFrontPhotoField()?.editable ?: true)
                    binding.btnTakePhoto.isEnabled = true
                    binding.layoutTakePhoto.visibility = View.GONE
                    binding.btnBottomNext.visibility = View.VISIBLE
                    binding.btnBottomNext.isEnabled = true
                    binding.btnTakePhoto.setThrottleClickListener {
                        takePhotoWithPermissionCheck(false)
                    }
                    binding.ivStatus.setImageResource(R.mipmap.ic_photo_done)
                    binding.ivStatus.visibility = View.VISIBLE
                    binding.ivFrontDone.visibility = View.VISIBLE
                    // Any warning from the view model keeps the next button disabled and swaps the
                    // done icon for the warning icon.
                    if (viewModel.hasWarning()) {
                        binding.btnBottomNext.isEnabled = false
                        binding.ivStatus.setImageResource(R.mipmap.ic_warning_big)
                    }
                }
            }
        }
    }

    /** 初始化 FotoApparat 相机。 */
    private fun initFotoapparat() {
        val builder = CameraConfiguration.builder()
        val sizeLimit = BridgeManager.instance.config.cameraSizeLimit()
        // The limit applies only in 1 until Int.MAX_VALUE; zero, negative values and Int.MAX_VALUE
        // leave sizes unfiltered. Example: limit 1920 with sizes 4000x3000, 1920x1080 and 1280x720
        // keeps the last two, and maxByOrNull picks 1920x1080 by area; if no size fits, the
        // selector returns null.
        if (sizeLimit in 1 until Int.MAX_VALUE) {
            builder.previewResolution { filter { it.width <= sizeLimit }.maxByOrNull { it.area } }
            builder.photoResolution { filter { it.width <= sizeLimit }.maxByOrNull { it.area } }
        }

        // firstAvailable takes the first mode the device supports in the listed order, so a camera
        // without continuous or auto focus falls through to infinity and then fixed.
        val configuration = builder
            .focusMode(SelectorsKt.firstAvailable(FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(), FocusModeSelectorsKt.infinity(), FocusModeSelectorsKt.fixed()))
            .flash(SelectorsKt.firstAvailable(FlashSelectorsKt.autoRedEye(), FlashSelectorsKt.autoFlash(), FlashSelectorsKt.torch(), FlashSelectorsKt.off()))
            .previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
            .sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
            .build()
        // The previous instance is stopped before being replaced, because this runs on every
        // granted permission check, including each onStart and each status 0.
        fotoapparat?.stop()
        fotoapparat = Fotoapparat(
            context = this,
            view = binding.cameraView,
            scaleType = ScaleType.CenterCrop,
            lensPosition = LensPositionSelectorsKt.back(),
            cameraConfiguration = configuration,
            cameraErrorCallback = { },
            logger = LoggersKt.loggers(LoggersKt.logcat(), LoggersKt.fileLogger(this))
        )
        // After the view's queued layout pass, the flash is set to off by copying the
        // configuration with a new flash selector; every other selector stays as built above.
        binding.cameraView.post {
            fotoapparat?.updateConfiguration(configuration.copy(FlashSelectorsKt.off()))
        }
    }

    /** Checks current camera permission state and logs the analytics event. */
    private fun checkCameraPermission() {
        // Only reports the current state to analytics; asking for the permission is left to the
        // WithPermissionCheck calls.
        val isCameraPermissionGranted = PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)
        Analytics.track(
            action = ActionOuterClass.Action.AccessAuthResult,
            params = mapOf(
                "result" to isCameraPermissionGranted.toString(),
                "operationType" to "camera"
            )
        )
    }

    /** Picks the ID type saved in the user info, or falls back to the first one. */
    private fun selectDefaultIdType(): IDType {
        // A saved value matches either an entry's type or its display name. With no match or no
        // saved value, the first entry is used and both flags record the fallback, so idTypes must
        // hold at least one entry, as idTypes[0] throws on an empty list.
        val userInfo = kycViewModel.userInfoForBuryPoint?.userInfo
        if (userInfo != null && !userInfo.idType.isNullOrEmpty()) {
            return idTypes.firstOrNull { userInfo.idType == it.type || userInfo.idType == it.displayName }
                ?: idTypes[0].also {
                    idTypeMatched = false
                    idTypeFallback = true
                }
        }
        idTypeMatched = false
        idTypeFallback = true
        return idTypes[0]
    }

    private fun initIDTypeLayout() {
        // The type row is shown only when there is a choice, that is, more than one ID type.
        if (idTypes.size > 1) {
            binding.layoutIdTypeColumn.root.show()
            // Runs after layout: if the take-photo block ends less than 5.dp above the bottom tip,
            // the Q&A link and the type row are given an 8.dp top margin.
            binding.layoutIdTypeColumn.root.post {
                if (binding.llButtomTip.top - binding.layoutTakePhoto.bottom < 5.dp) {
                    binding.tvQa.setMarginTop(8.dp)
                    binding.layoutIdTypeColumn.root.setMarginTop(8.dp)
                }
            }
            // The picker button is usable only after a fallback, see idTypeFallback.
            binding.layoutIdTypeColumn.btnIdType.isEnabled = idTypeFallback
            binding.layoutIdTypeColumn.btnIdType.typeface = typefaceBold
            binding.layoutIdTypeColumn.tvIdTypeValue.text = idType.displayName
            binding.layoutIdTypeColumn.btnIdType.setThrottleClickListener {
                showIDTypePicker()
            }
        } else {
            binding.layoutIdTypeColumn.root.hide()
        }
    }

    /**
     * Applies the current idType to the parts of the page that do not depend on status:
     * placeholder images, labels and the one- or two-card layout.
     */
    private fun setupViews() {
        // Placeholder drawables
        setPlaceholderImages()

        // Labels based on IDType
        setPhotoLabels()

        // Initialize back photo layout visibility
        updateBackLayout(idType.hasBack)
    }

    /**
     * Loads photos that were uploaded before.
     */
    private fun loadExistingPhotos() {
        // 加载已存在的front照片
        val frontPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto
        // A saved photo counts only with both a non-empty path and a non-empty URL; the URL is
        // loaded with the ID type's front placeholder passed to the loader.
        if (frontPhoto != null && frontPhoto.path?.isNotEmpty() == true && frontPhoto.url?.isNotEmpty() == true) {
            ImageLoader.load(
                binding.ivFront,
                frontPhoto.url,
                ResourceUtils.getDrawableId(idType.placeholderDrawable?.first)
            )
            // Restoring the front marks it as not needing a photo and moves to status 4; for a
            // one-sided type that completes capture, so onPhotosComplete fires here.
            viewModel.frontPhotoPath = frontPhoto.path
            viewModel.frontPhotoUrl = frontPhoto.url
            viewModel.frontTakenFlag = false
            viewModel.photoSide.value = 4
            if (!idType.hasBack) {
                onPhotosComplete()
            }
        }

        // 加载已存在的back照片
        if (idType.hasBack) {
            val backPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto
            if (backPhoto != null && backPhoto.path?.isNotEmpty() == true && backPhoto.url?.isNotEmpty() == true) {
                ImageLoader.load(
                    binding.ivBack,
                    backPhoto.url,
                    ResourceUtils.getDrawableId(idType.placeholderDrawable?.second)
                )
                viewModel.backPhotoPath = backPhoto.path
                viewModel.backPhotoUrl = backPhoto.url
                viewModel.backTakenFlag = false
                // Status 8 is set after 4, so with both sides saved the screen ends in the
                // finished back layout.
                viewModel.photoSide.value = 8
            }
            // This method runs from initData and again from every granted permission check, so
            // onPhotosComplete can fire more than once for the same saved photos.
            if (frontPhoto != null && frontPhoto.path?.isNotEmpty() == true && frontPhoto.url?.isNotEmpty() == true &&
                backPhoto != null && backPhoto.path?.isNotEmpty() == true && backPhoto.url?.isNotEmpty() == true
            ) {
                onPhotosComplete()
            }
        }
    }

    private fun setPlaceholderImages() {
        // Nothing changes for a type without placeholders, and the back image is set only for
        // two-sided types with a second drawable.
        idType.placeholderDrawable?.let { drawables ->
            binding.ivFront.setImageResource(ResourceUtils.getDrawableId(drawables.first))
            if (idType.hasBack) {
                drawables.second?.let { binding.ivBack.setImageResource(ResourceUtils.getDrawableId(it)) }
            }
        }
    }

    open fun setPhotoLabels() {
        // Without a label pair the XML texts stay; the back label is set only for two-sided types.
        idType.photoLabel?.let { labels ->
            binding.tvFrontLabel.text = labels.first
            if (idType.hasBack) {
                labels.second?.let { binding.tvBackLabel.text = it }
            }
        }
    }

    /**
     * Lets the picker and subclasses mark the current type as chosen rather than fallen back to.
     */
    protected fun setIdTypeDefault(value: Boolean) {
        this.idTypeMatched = value
    }

    /** Clears the uploading flag of the given side. */
    private fun updateUploadState(isFront: Boolean) {
        // Called first in both the success and failure paths of uploadImage, so statuses 2, 4, 6
        // and 8 see the uploading flag already cleared.
        if (isFront) {
            viewModel.frontUploading = false
        } else {
            viewModel.backUploading = false
        }
    }

    open fun updateBackLayout(hasBack: Boolean) {
        // Two-sided: the front card takes the space from the parent start to guideline1 and copies
        // the back card's current size. If the back card has not been laid out yet, both are 0,
        // which ConstraintLayout reads as MATCH_CONSTRAINT.
        if (hasBack) {
            binding.layoutBack.isEnabled = false
            binding.tvBackLabel.isEnabled = false
            binding.tvBackLabel.typeface = typefaceRegular
            binding.layoutBack.visibility = View.VISIBLE
            binding.layoutFront.setPadding(5.dp, 5.dp, 5.dp, 5.dp)
            // front card sits beside the back card
            (binding.layoutFront.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = 16.dp
                marginEnd = 8.dp
                topMargin = 15.dp
                width = binding.layoutBack.width
                height = binding.layoutBack.height
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = R.id.guideline1
            }.also {
                binding.layoutFront.layoutParams = it
            }
            binding.tvBackLabel.visibility = View.VISIBLE
        } else {
            // front card alone
            (binding.layoutFront.layoutParams as ConstraintLayout.LayoutParams).apply {
                // One-sided: the front card gets a fixed 165 by 105 dp, and its end moves from
                // guideline1 to the parent end; endToStart is cleared so only the parent end
                // anchors it.
                marginStart = 0
                marginEnd = 0
                width = 165.dp
                height = 105.dp
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = ConstraintLayout.LayoutParams.UNSET
            }.also {
                binding.layoutFront.layoutParams = it
            }
            binding.layoutBack.visibility = View.GONE
            binding.tvBackLabel.visibility = View.GONE
        }
        // The back retake button and back status views start hidden whenever the layout is
        // switched.
        binding.btnRetakeForBack.visibility = View.GONE
        hideBackViews()
    }

    /**
     * Called when camera permission is granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun onCameraPermissionGranted() {
        // Only a denied status (-1) is reset to 0, so returning to the page keeps a status such as
        // 4 instead of restarting capture; saved photos are then reapplied and may move the status
        // to 4 or 8.
        initFotoapparat()
        if (viewModel.photoSide.value == -1) {
            viewModel.photoSide.value = 0
        }
        loadExistingPhotos()
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun onShowCameraRationale(request: PermissionRequest) {
        // The rationale step proceeds straight to the system dialog without showing an
        // explanation.
        request.proceed()
    }

    /**
     * Called when camera permission is denied by the user;
     * displays a hint and updates UI state accordingly.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        Toast.makeText(this, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
        viewModel.photoSide.value = -1
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        // Status -1 is set before the toast and settings dialog, so the no-permission layout is
        // already behind them.
        viewModel.photoSide.value = -1
        Toast.makeText(this, R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT).show()
        // No extra action follows whichever choice the user makes in the settings prompt.
        DialogUtils.showPermissionSettingDialog(
            this,
            R.string.request_camera,
            R.string.camera_open_seting
        )
    }

    /** Called when all required photos have been taken and uploaded. */
    open fun onPhotosComplete() {
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun takePhoto(isFront: Boolean) {
        // With no camera instance nothing is tracked or taken.
        if (fotoapparat == null) return
        Analytics.track(
            action = ActionOuterClass.Action.TakeUploadPhotoClick,
            params = mapOf(
                "side" to if (isFront) "front" else "back",
                "IDType" to idType.type
            )
        )
        // Both sizes are read at tap time, in pixels, and are 0 if the views have not been laid
        // out.
        val size = Pair(binding.cameraView.width, binding.cameraView.height)
        val overlaySize = Pair(binding.cameraOverlay.width, binding.cameraOverlay.height)
        // The view model gets the pending picture with the files directory, side, preview and
        // overlay sizes and the two mode flags; files it publishes on frontFile and backFile are
        // picked up by the observers in initData.
        viewModel.takePhoto(
            fotoapparat!!.takePicture(),
            filesDir,
            isFront,
            size,
            overlaySize,
            isOcrDisabled(),
            isCameraOnly()
        )
    }

    /**
     * Upload hook; the default sends the file through the view model's camera repository, and
     * subclasses may route it elsewhere.
     */
    open fun uploadIcPhoto(
        file: File
    ): Flow<ApiResponse<PhotoResponse>> = viewModel.cameraRepo.uploadIcPhoto(file)

    /**
     * Uploads the image file to the back end via API.
     * @param photoFile The file to upload.
     * @param isFront Whether this is the front photo, else back.
     */
    private fun uploadImage(photoFile: File, isFront: Boolean) {
        // The uploading status is posted before the IO work starts, so it is queued ahead of the
        // done status posted when the upload ends.
        viewModel.photoSide.postValue(if (isFront) 2 else 6)
        // Collection runs on the IO dispatcher, so success updates use postValue and the failure
        // path switches to Main before any dialog or view change.
        lifecycleScope.launch(Dispatchers.IO) {
            uploadIcPhoto(photoFile)
                .asResource()
                .onSuccess { response ->
                    updateUploadState(isFront)
                    if (isFront) {
                        viewModel.frontPhotoPath = photoFile.absolutePath
                        viewModel.frontPhotoUrl = response?.url
                    } else {
                        viewModel.backPhotoPath = photoFile.absolutePath
                        viewModel.backPhotoUrl = response?.url
                    }
                    // A front upload ends in status 4 and a back upload in 8, together with the
                    // path and the returned URL.
                    viewModel.photoSide.postValue(if (isFront) 4 else 8)
                }
                .onFailure { e, _, message ->
                    updateUploadState(isFront)
                    withContext(Dispatchers.Main) {
                        handleFailed(e, message)
                        // Server errors are left to handleFailed, whose OCR codes reset both
                        // photos; any other error resets only the side that failed, though a front
                        // reset clears both sides.
                        if (e !is AtomeHttpException) {
                            resetIDPhoto(isFront)
                        }
                    }
                }
                .collect()
        }
    }

    /**
     * Re-shows UI after permission granted and resumes camera if needed.
     */
    override fun onResume() {
        // Reapplies the current status so widgets and camera start or stop match it after the page
        // returns, since onStop stopped the camera.
        super.onResume()
        viewModel.photoSide.value?.let { setUIStatus(it) }
    }

    override fun onStart() {
        super.onStart()
        // Each start re-checks camera permission; when already granted, the camera is rebuilt and
        // saved photos reapplied before onResume reapplies the status.
        onCameraPermissionGrantedWithPermissionCheck()
    }

    override fun onStop() {
        super.onStop()
        fotoapparat?.stop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the permission helper so the granted, denied or never-ask handler
        // runs, then logs the new state.
        onRequestPermissionsResult(requestCode, grantResults)
        checkCameraPermission()
    }

    open fun verifyNext() {
        // Collects the ID type, the modules built by the view model, the application id and both
        // photo URLs into one request; a one-sided type sends whatever back URL the view model
        // holds.
        val creditApplicationId = kycViewModel.userInfoForBuryPoint?.creditApplicationId
        val modules = viewModel.buildSubmitModules()
        val frontPhotoUrl = viewModel.frontPhotoUrl
        val backPhotoUrl = viewModel.backPhotoUrl
        val type = idType.type
        val applicationInfo = ApplicationInfo(
            idType = type,
            modules = modules,
            creditApplicationId = creditApplicationId,
            icFrontPhotoUrl = frontPhotoUrl,
            icBackPhotoUrl = backPhotoUrl
        )
        // Success goes to processHandler with the KYC view model; failure uses the same
        // handleFailed as uploads, and the loading indicator is dismissed either way.
        lifecycleScope.launch {
            kycViewModel.submitApplication(applicationInfo)
                .onApiSuccess {
                    processHandler.handleSuccess(kycViewModel, it)
                }
                .onApiFailure { e, _, message ->
                    handleFailed(e, message)
                }
                .onApiComplete {
                    dismissLoading()
                }
                .collect()
        }
    }

    private fun hideFrontViews() {
        // The cached front photo is discarded unless the field is locked; a missing field or flag
        // counts as editable. A locked field keeps its saved photo.
        if (viewModel.getFrontPhotoField()?.editable != false) {
            kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto = null
        }
        binding.btnRetakeForFront.visibility = View.GONE
        binding.llFrontUploading.visibility = View.GONE
        binding.tvFrontUploading.visibility = View.GONE
        binding.ivFrontDone.visibility = View.GONE
    }

    private fun hideBackViews() {
        // Does nothing for one-sided types, whose back views updateBackLayout already hides.
        if (idType.hasBack) {
            binding.btnRetakeForBack.visibility = View.GONE
            binding.llBackUploading.visibility = View.GONE
            binding.tvBackUploading.visibility = View.GONE
            binding.ivBackDone.visibility = View.GONE
        }
    }

    open fun applyOcrResult(
        userInfo: PersonalInfo,
        ocrResult: OcrResult
    ) {
        // idNumber is preferred; icNumber is used only when idNumber is null, so an empty idNumber
        // still wins.
        userInfo.fullName = ocrResult.fullName
        userInfo.icNumber = ocrResult.idNumber ?: ocrResult.icNumber
    }

    // 统一错误处理（OCR 相关 code 弹窗重拍，其余返回首页）
    fun handleFailed(
        e: Throwable?,
        message: String?
    ) {
        dismissLoading()
        if (e is AtomeHttpException) {
            // These three codes mean the photo itself was rejected. Any other server code shows
            // its message, or a generic one when it is null, and the OK button clears the payment
            // intent and routes to the main page; the popup cannot be cancelled.
            if (e.meta.code != "IC_NUMBER_ERROR_BY_OCR" && e.meta.code != "OCR_SCAN_FAILED" &&
                e.meta.code != "IC_NUMBER_DO_NOT_MATCH_BY_ID_TYPE"
            ) {
                CommonPopup.Builder(this)
                    .setContent(message ?: resources.getString(R.string.unable_to_process))
                    .setPositiveText(resources.getString(R.string.ok))
                    .setTrackName("ApplicationError")
                    .setCancelable(false)
                    .setPositiveAction {
                        paymentIntentHelper.clear()
                        RouterHelper.getInstance().build("/path/main").navigation(this)
                    }
                    .show(this)
            } else {
                // Both photos are reset at once and again if the user confirms; dismissing the
                // popup does nothing more.
                resetIDPhoto()
                CommonPopup.Builder(this)
                    .setContent(message ?: "")
                    .setPositiveText(resources.getString(R.string.ocr_popup_confirm_upload_again))
                    .setTrackName("ApplicationError")
                    .setCancelable(false)
                    .setDismissAction { }
                    .setPositiveAction { resetIDPhoto() }
                    .show(this)
            }
        } else {
            // Failures without a server code, including a null throwable, only show a failure
            // toast.
            ToastUtils.showToast(ResourceUtils.getString(R.string.payment_request_middle_page_tv_status_fail), ToastType.FAIL)
        }
    }

    fun resetIDPhoto(isFront: Boolean = true) {
        // Front reset clears both sides, because capture restarts from the front, and returns to
        // status 0; the back's cached photo is dropped unless its field is locked, following the
        // same rule as hideFrontViews.
        if (isFront) {
            viewModel.frontTakenFlag = true
            viewModel.backTakenFlag = true
            viewModel.frontPhotoUrl = null
            viewModel.frontPhotoPath = null
            viewModel.backPhotoPath = null
            viewModel.backPhotoUrl = null
            setPlaceholderImages()
            if (viewModel.getBackPhotoField()?.editable != false) {
                kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto = null
            }
            hideBackViews()
            hideFrontViews()
            // postValue lets this run from any thread; the status change reaches setUIStatus later
            // on the main thread.
            viewModel.photoSide.postValue(0)
        } else {
            // Back-only reset goes to status 4 with backTakenFlag set, which reopens back capture
            // while keeping the front as it is.
            viewModel.backTakenFlag = true
            viewModel.backPhotoPath = null
            idType.placeholderDrawable?.second?.let {
                binding.ivBack.setImageResource(ResourceUtils.getDrawableId(it))
            }
            hideBackViews()
            viewModel.photoSide.postValue(4)
        }
    }

    override fun initData() {
        super.initData()
        checkCameraPermission()
        // Toolbar progress comes from the KYC step data, and the bar is hidden when the step says
        // so.
        dataBinding.toolBar.setTotalProgress(kycViewModel.totalStep())
        dataBinding.toolBar.setProgress(Pair(kycViewModel.progress(), 1.0f))
        dataBinding.toolBar.setProgressVisible(!kycViewModel.isProgressHidden())
        // If the step index is out of range, getOrNull returns null and the module stays null.
        val moduleIndex = kycViewModel.stepIndex
        val modules = kycViewModel.modules
        // A null module list, or an entry of another type, also leaves creditModule null.
        val module = modules?.getOrNull(moduleIndex) as? CreditApplicationModule
        viewModel.creditModule = module
        viewModel.creditModule?.pageTitle?.let {
            dataBinding.toolBar.setTitle(it)
        }
        // hasBack is rewritten on every ID type from the module's list, and this must happen
        // before selectDefaultIdType and any layout call reads it.
        for (type in idTypes) {
            type.hasBack = viewModel.collectIdTypes(module).contains(type.type)
        }
        // From here on idType is set; the layout helpers below and every observer depend on it.
        idType = selectDefaultIdType()
        initIDTypeLayout()
        setupViews()
        // Saved photos are applied before the landing check, so showLandingPageIfNeeded sees their
        // paths and URLs.
        loadExistingPhotos()

        // The enter-subpage event is logged here only when no landing page covers the screen;
        // otherwise it is logged when the landing page reports next.
        if (!showLandingPageIfNeeded()) {
            Analytics.track(
                action = ActionOuterClass.Action.EnterSubPage,
                params = mapOf("subPage" to "TakePhoto")
            )
        }

        // A null bitmap restores the current ID type's front placeholder.
        viewModel.frontBitmap.observe(this) { bmp ->
            if (bmp != null) {
                binding.ivFront.setImageBitmap(bmp)
            } else {
                idType.placeholderDrawable?.first?.let {
                    binding.ivFront.setImageResource(ResourceUtils.getDrawableId(it))
                }
            }
        }
        // Same as the front observer for the back slot, using the second placeholder.
        viewModel.backBitmap.observe(this) { bmp ->
            if (bmp != null) {
                binding.ivBack.setImageBitmap(bmp)
            } else {
                idType.placeholderDrawable?.second?.let {
                    binding.ivBack.setImageResource(ResourceUtils.getDrawableId(it))
                }
            }
        }
        // Every status change is drawn through setUIStatus; onResume reapplies the latest value.
        viewModel.photoSide.observe(this) { status ->
            setUIStatus(status)
            Timber.tag("VerifyIdentityViewModel").d("Status->:$status")
        }
        // A new front file marks the front as taken and uploading before the upload starts, so
        // statuses 6 and 8 treat the front as in progress.
        viewModel.frontFile.observe(this) { file ->
            viewModel.frontTakenFlag = false
            viewModel.frontUploading = true
            uploadImage(file, true)
        }
        // Same as the front observer for the back, so status 4 does not reopen back capture while
        // this upload runs.
        viewModel.backFile.observe(this) { file ->
            viewModel.backTakenFlag = false
            viewModel.backUploading = true
            uploadImage(file, false)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_verify_identity

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        setImmersiveStatusBar(true)
        // Dark status bar icons and content laid out under the bar; together with the transparent
        // bar color, this is why the toolbar gets the status bar height as its top margin.
        val flag = (
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        window.decorView?.systemUiVisibility = flag
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override val analyticsPage: AnalyticsPage
        get() = AnalyticsPage(Page.PageName.TakeIdPhoto, null)

    private fun showIDTypePicker() {
        // The picker lists display names in idTypes order and preselects the current one.
        val displayNames = ArrayList<String>(idTypes.size)
        idTypes.forEach {
            displayNames.add(it.displayName)
        }
        val picker = PickerBottomSheet.newInstance(displayNames, idType.displayName)
        PickerBottomSheet.setOnItemSelectedListener(
            supportFragmentManager,
            this,
            object : PickerBottomSheet.OnItemSelectedListener {
                override fun onItemSelected(position: Int, data: String) {
                    // Choosing the current type again changes nothing.
                    if (data != idType.displayName) {
                        dataBinding.layoutIdTypeColumn.tvIdTypeValue.text = data
                        // If no display name matches, the current type is kept.
                        idType = idTypes.firstOrNull { it.displayName == data } ?: idType
                        setIdTypeDefault(true)
                        // Switching type restarts capture: the new labels and card layout are
                        // applied, then resetIDPhoto clears both sides and returns to status 0.
                        viewModel.frontTakenFlag = true
                        viewModel.backTakenFlag = idType.hasBack

                        setPhotoLabels()
                        updateBackLayout(idType.hasBack)
                        resetIDPhoto()
                    }
                }
            }
        )
        picker.show(supportFragmentManager, "PickerBottomSheet")
    }

    private fun showLandingPage() {
        // The landing page is a web fragment built from the configured web host with the user's
        // business line as a query value; the photo content and bottom tip are hidden beneath it
        // until removeLandingPage.
        dataBinding.fragmentContainer.show()
        supportFragmentManager.beginTransaction().add(
            R.id.fragment_container,
            KycLandingPageOfflineFragment.newInstance(
                AbstractWebFragment.Companion.Arguments(
                    StringBuilder().apply {
                        append("https://")
                        append(BridgeManager.instance.config.webHost)
                        append("/verify-identity?businessLine=")
                        append(kycViewModel.userInfoForBuryPoint?.businessLine)
                    }.toString()
                ),
                kycViewModel.getCurrentModule(),
                analyticsPage
            ),
            KycLandingPageOfflineFragment::class.java.name
        ).commit()
        dataBinding.svContent.hide()
        dataBinding.llButtomTip.hide()
    }

    private fun showLandingPageIfNeeded(): Boolean {
        // Needed when any required path or URL is missing: both sides for two-sided types, only
        // the front otherwise.
        val needLoad = if (idType.hasBack) {
            viewModel.frontPhotoPath.isNullOrEmpty() ||
                viewModel.frontPhotoUrl.isNullOrEmpty() ||
                viewModel.backPhotoPath.isNullOrEmpty() ||
                viewModel.backPhotoUrl.isNullOrEmpty()
        } else {
            viewModel.frontPhotoPath.isNullOrEmpty() ||
                viewModel.frontPhotoUrl.isNullOrEmpty()
        }
        // Shown only in offline-landing mode; with every required photo already saved, the capture
        // page opens directly.
        val showLanding = kycViewModel.isOfflineLanding() && needLoad
        if (showLanding) {
            showLandingPage()
            // The listener removes the landing page on next, and separately finishes the activity
            // when the fragment reports it cannot handle back and no back interception is active.
            supportFragmentManager.setFragmentResultListener(
                "fragment_request_key_kyc_landing",
                this
            ) { _, bundle ->
                when (bundle.getString("key_action")) {
                    "next" -> {
                        removeLandingPage()
                        Analytics.track(
                            action = ActionOuterClass.Action.EnterSubPage,
                            params = mapOf("subPage" to "TakePhoto")
                        )
                    }
                }
                if (bundle.getBoolean("canNotHandleGoBack", false) &&
                    !isBackInterceptEnabled()
                ) {
                    finish()
                }
            }
        }
        return showLanding
    }

    private fun removeLandingPage() {
        dataBinding.svContent.show()
        dataBinding.llButtomTip.show()
        dataBinding.fragmentContainer.hide()
        // The fragment is found by the class-name tag used when it was added; if it is already
        // gone, only the view visibility changes.
        supportFragmentManager.findFragmentByTag(KycLandingPageOfflineFragment::class.java.name)
            ?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
    }
}
