/*
 * Runs the ID-document photo step of a KYC flow. It picks an ID type from the current credit
 * application module, shows a Fotoapparat camera preview, and hands captured front and back photos
 * to OcrModuleViewModel. Compressed files from the view model are uploaded here, and the result is
 * written back as an integer `status` LiveData that updateUiStatus turns into view state.
 * onDataReady must run first, because it assigns `idType`, restores saved photos and attaches the
 * observers. verifyNext then asks the server to verify both paths, and a success or a second
 * failure opens OcrWebOfflineFragment, whose fragment results drive the next step, a retake or
 * leaving.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.OcrImageReq
import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.onError as onFail
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.setThrottleClickListener as clickWithTrigger
import com.briretia.core.utils.dp
import com.briretia.core.utils.ResourceUtils.getDrawableId as drawableId
import com.briretia.core.utils.loadTypeface as getTypeface
import com.briretia.core.utils.gone
import com.briretia.core.utils.resString
import com.briretia.core.utils.setVisible as setVariableVisible
import com.briretia.core.utils.ToastUtils.showToast
import com.briretia.core.utils.updateTopMargin
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.paylater.deeplink.toArrayList
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.ocr.OcrTipDialog
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrWebOfflineFragment
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.utils.showPermissionSettingDialog
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import app.paylater.binding.ActivityOcrModuleBinding
import com.briretia.paylater.utils.ImageLoader
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.log.LoggersKt
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt
import io.fotoapparat.selector.FlashSelectorsKt
import io.fotoapparat.selector.FocusModeSelectorsKt
import io.fotoapparat.selector.LensPositionSelectorsKt
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.SensorSensitivitySelectorsKt
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import payment.PaymentIntent as PaymentIntentHelper
import permissions.PermissionGrantChecker
import permissions.RationaleRequest
import picker.PickerSheet
import proto.ActionOuterClass
import proto.Page
import router.RouterHelper
import timber.log.Timber

/**
 * The Autowired `arguments` field is filled by RouterHelper.inject(this) in initViewBinding. Only
 * showOfflineTipFragment reads it.
 */
@Route(path = "/path/OcrModuleActivity")
open class OcrModuleActivity : BaseKycActivity<ActivityOcrModuleBinding>() {

    /**
     * Cleared through leaveCallback, which the base class obtains from getLeaveCallback.
     */
    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    @Inject
    lateinit var processKycResultHandle: ProcessKycResultHandle

    /**
     * Stays null until initFotoapparat runs, and every use goes through `?.`, so preview calls do
     * nothing before then. takePhoto returns early while it is null.
     */
    private var fotoapparat: Fotoapparat? = null
    private lateinit var binding: ActivityOcrModuleBinding
    /**
     * The bold face marks the side label that the shutter currently targets, and the regular face
     * marks the inactive side.
     */
    private lateinit var typefaceBold: Typeface
    private lateinit var typefaceRegular: Typeface
    /**
     * First assigned in onDataReady from resolveIdType, and later replaced by the picker. Click
     * handlers and status rendering read it, so they rely on onDataReady having run.
     */
    private lateinit var idType: IDType

    @JvmField
    @Autowired(name = "arguments")
    var arguments: AbstractWebFragment.Companion.Arguments? = null

    private val ocrModuleViewModel: OcrModuleViewModel by viewModels()
    private val kycViewModel: KycViewModel by viewModels()

    /**
     * Starts as the full configured list, and resolveIdType replaces it with only the types the
     * current module allows. initIdTypeLayout and the picker read that filtered list.
     */
    private var idTypes: List<IDType> = BridgeManager.instance.config.idTypes

    private val leaveCallback: () -> Unit = {
        paymentIntentHelper.clear()
    }

    /**
     * On API 23 and later this sets the light-status-bar flag. Older versions get only the
     * layout-stable flag. In both cases the status bar itself is made transparent.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        setStatusBarEnabled(true)
        val flagLightStatusBar = if (Build.VERSION.SDK_INT >= 23) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView?.systemUiVisibility = flagLightStatusBar
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * Wires the static click handlers. `idType` is read lazily inside the retake lambdas, so those
     * handlers work only after onDataReady has assigned it.
     */
    override fun initViewBinding(binding: ActivityOcrModuleBinding) {
        RouterHelper.getInstance().inject(this)

        typefaceBold = getTypeface("bold")
        typefaceRegular = getTypeface("regular")

        dataBinding.toolBar.setBackClickListener {
            // The base class gets first chance at the toolbar back press, and the activity
            // finishes only when onBackDown returns false.
            if (!onBackDown()) finish()
        }

        this.binding = binding.apply {
            lifecycleOwner = this@OcrModuleActivity
            viewModel = ocrModuleViewModel
        }

        binding.tvQa.clickWithTrigger { OcrTipDialog.show(supportFragmentManager) }

        // Resets the front side to its capture state. It drops the saved front URL, so
        // loadSavedPhotos, which needs both path and URL, would no longer treat the front as
        // present.
        binding.btnRetakeForFront.clickWithTrigger {
            Analytics.track(
                ActionOuterClass.Action.RetakeClick,
                params = mapOf("side" to "front", "IDType" to idType.type)
            )
            obtainKycViewModel().getData()?.userInfo?.icFrontPhoto?.url = null
            it.visibility = View.GONE
            ocrModuleViewModel.frontRecognizeFailed = false
            ocrModuleViewModel.needTakeFront = true
            // Status 0 reaches updateUiStatus through the observer, which restarts the front
            // preview and points the shutter at the front.
            ocrModuleViewModel.status.value = 0
            binding.ivCameraStatus.visibility = View.GONE
            binding.btnRetakeForFront.visibility = View.GONE
            binding.ivFrontViewResult.visibility = View.GONE
            idType.placeholderDrawable?.let {
                binding.ivFront.setImageResource(drawableId(it.first))
            }
        }

        // Resets the back side. The status chosen afterwards depends on whether the front upload
        // is still running.
        binding.btnRetakeForBack.clickWithTrigger {
            Analytics.track(
                ActionOuterClass.Action.RetakeClick,
                params = mapOf("side" to "back", "IDType" to idType.type)
            )
            obtainKycViewModel().getData()?.userInfo?.icBackPhoto?.url = null
            it.visibility = View.GONE
            ocrModuleViewModel.backRecognizeFailed = false
            ocrModuleViewModel.needTakeBack = true
            binding.ivCameraStatus.visibility = View.GONE
            idType.placeholderDrawable?.second?.let {
                binding.ivBack.setImageResource(drawableId(it))
            }
            binding.btnRetakeForBack.visibility = View.GONE
            binding.ivBackViewResult.visibility = View.GONE
            // While the front is uploading, status 2 keeps the front mask and, since needTakeBack
            // is now true, switches the camera to the back. Otherwise status 4 does the same back
            // switch, because backUploading is false.
            if (ocrModuleViewModel.frontUploading) {
                ocrModuleViewModel.status.value = 2
            } else {
                ocrModuleViewModel.status.value = 4
            }
        }

        binding.tvVerifyNext.clickWithTrigger {
            verifyNext()
        }

        // Whether the bottom tip is shown comes from the bridge config.
        binding.llButtomTip.setVariableVisible(BridgeManager.instance.config.showOcrBottomTip())
    }

    /**
     * Sends the credit application id (empty when absent), the type code and both uploaded paths
     * for verification. For a single-sided type the back path is normally null. collect() runs the
     * request, success opens the offline fragment, and failure goes through
     * checkRecognizeAttempts.
     */
    open fun verifyNext() {
        lifecycleScope.launch {
            ocrModuleViewModel.verifyImageRequest(
                OcrImageReq(
                    obtainKycViewModel().getData()?.creditApplicationId ?: "",
                    idType.type,
                    ocrModuleViewModel.icFrontPhotoPath,
                    ocrModuleViewModel.icBackPhotoPath
                )
            ).onSuccess {
                showOfflineTipFragment()
            }.onFail { _, _ ->
                checkRecognizeAttempts()
            }.collect()
        }
    }

    /**
     * Sets up the whole screen once KYC data is available. The order matters: idType must be
     * resolved before the layout, the placeholders and the saved photos are handled.
     */
    override fun onDataReady() {
        super.onDataReady()
        dataBinding.toolBar.setProgress(obtainKycViewModel().getCurStep())
        dataBinding.toolBar.setProgressVisible(!obtainKycViewModel().getIsMainKyc())
        // The second step index is a 1-based position in the module list, so a value of 3 selects
        // list element 2. getOrNull turns an out-of-range index into a null module.
        val index = getStepIndexes()[1].toInt() - 1
        val list = getProcessBundle().getSerializable("credit_application_module") as? List<*>
        val model = list?.getOrNull(index) as? CreditApplicationModule
        ocrModuleViewModel.creditApplicationModule = model

        // With a null module there are no related fields, so idTypes becomes empty and the
        // placeholder IDType "UNKNOW" is used.
        idType = resolveIdType(ocrModuleViewModel.creditApplicationModule)

        initIdTypeLayout()
        initUiState()
        // This can set status to 4 or 8 before the observers below exist. LiveData hands a new
        // observer only the latest value, so just the final status is rendered.
        loadSavedPhotos()

        ocrModuleViewModel.frontBitmap.observe(this, Observer { bitmap ->
            setFrontPreview(bitmap)
        })
        ocrModuleViewModel.backBitmap.observe(this, Observer { bitmap ->
            setBackPreview(bitmap)
        })
        ocrModuleViewModel.status.observe(this, Observer { status ->
            onStatusChanged(status)
        })
        ocrModuleViewModel.frontCompressionFile.observe(this, Observer { photo ->
            onFrontFileReady(photo)
        })
        ocrModuleViewModel.backCompressionFile.observe(this, Observer { photo ->
            onBackFileReady(photo)
        })

        // Receives results from OcrWebOfflineFragment. submit_success advances the flow, and
        // retake removes the fragment and resets failed sides. canNotHandleGoBack calls the
        // superclass back handling directly, which skips this class's onBackPressed.
        supportFragmentManager.setFragmentResultListener(
            "fragment_request_key",
            this
        ) { _, bundle ->
            val submitSuccess = bundle.getBoolean("submit_success", false)
            val canNotHandleGoBack = bundle.getBoolean("canNotHandleGoBack", false)
            val retake = bundle.getBoolean("retake", false)
            // With a missing key the default of 1 keeps the toolbar visible, while 0 or any other
            // value hides it.
            val navigationBarVisible = bundle.getInt("showNavigationBar", 1)
            if (submitSuccess) {
                nextStep()
            }
            if (retake) {
                runOnUiThread {
                    hideOfflineTipFragment()
                    refreshUiState()
                }
            }
            if (canNotHandleGoBack) {
                super.onBackPressed()
            }
            val isNavigationBarVisible = navigationBarVisible == 1
            dataBinding.toolBar.visibleOrGone(isNavigationBarVisible)
        }
    }

    /**
     * The ID-type row is shown only when the filtered list still has two or more entries. It is
     * tappable unless the module's idType field is marked not editable, and a missing field leaves
     * it enabled.
     */
    private fun initIdTypeLayout() {
        if (idTypes.size > 1) {
            binding.layoutIdTypeColumn.root.visible()
            // Posted so that the measured view positions exist when adjustLayoutSpacing compares
            // them.
            binding.layoutIdTypeColumn.root.post {
                adjustLayoutSpacing()
            }
            binding.layoutIdTypeColumn.tvIdType.isEnabled = ocrModuleViewModel.creditApplicationModule?.fields?.find { it.name == "idType" }?.editable ?: true
            binding.layoutIdTypeColumn.tvIdType.typeface = typefaceBold
            binding.layoutIdTypeColumn.tvIdTypeValue.text = idType.displayName
            binding.layoutIdTypeColumn.tvIdType.clickWithTrigger {
                showIdTypePicker()
            }
        } else {
            binding.layoutIdTypeColumn.root.gone()
        }
    }

    /**
     * Pulls the QA link and the ID-type row up when the bottom tip nearly touches the camera
     * block. For example, with the camera bottom at 900 px and the tip top at 903 px, the 3 px gap
     * is below 5.dp, so both top margins become 8.dp.
     */
    private fun adjustLayoutSpacing() {
        val cameraLayoutBottom = binding.llCameraLayout.bottom
        val requiredSpace = 5.dp

        if (binding.llButtomTip.top - cameraLayoutBottom < requiredSpace) {
            binding.tvQa.updateTopMargin(8.dp)
            binding.layoutIdTypeColumn.root.updateTopMargin(8.dp)
        }
    }

    private fun initUiState() {
        initPlaceholderImages()
        showPhotoLabels()
        showSide(idType.hasBack)
    }

    /**
     * Restores photos uploaded earlier from the KYC data. A side counts as present only when both
     * its path and its URL are non-empty. A stored front gives status 4 and, for a single-sided
     * type, the offline fragment right away. A stored back gives status 8.
     */
    private fun loadSavedPhotos() {
        val icFrontPhoto = obtainKycViewModel().getData()?.userInfo?.icFrontPhoto
        val icBackPhoto = obtainKycViewModel().getData()?.userInfo?.icBackPhoto

        ocrModuleViewModel.icFrontPhotoPath = icFrontPhoto?.path
        ocrModuleViewModel.icFrontPhotoUrl = icFrontPhoto?.url
        ocrModuleViewModel.icBackPhotoPath = icBackPhoto?.path
        ocrModuleViewModel.icBackPhotoUrl = icBackPhoto?.url

        val hasFront = !ocrModuleViewModel.icFrontPhotoPath.isNullOrEmpty() && !ocrModuleViewModel.icFrontPhotoUrl.isNullOrEmpty()
        val hasBack = !ocrModuleViewModel.icBackPhotoPath.isNullOrEmpty() && !ocrModuleViewModel.icBackPhotoUrl.isNullOrEmpty()

        if (hasFront) {
            ImageLoader.load(binding.ivFront, ocrModuleViewModel.icFrontPhotoUrl, drawableId(idType.placeholderDrawable?.first))
            ocrModuleViewModel.needTakeFront = false
            ocrModuleViewModel.status.value = 4
            if (!idType.hasBack) showOfflineTipFragment()
        }

        // The back is restored only when the current type uses a back side, so a stored back photo
        // is ignored for single-sided types.
        if (idType.hasBack && hasBack) {
            ImageLoader.load(binding.ivBack, ocrModuleViewModel.icBackPhotoUrl, drawableId(idType.placeholderDrawable?.second))
            ocrModuleViewModel.needTakeBack = false
            ocrModuleViewModel.status.value = 8
        }

        if (hasFront && hasBack) {
            showOfflineTipFragment()
        }
    }

    /**
     * Does nothing for single-sided types, whose back views are already hidden by showSide.
     */
    private fun hideBackSideViews() {
        if (idType.hasBack) {
            binding.btnRetakeForBack.visibility = View.GONE
            binding.backUploadMask.visibility = View.GONE
            binding.backUploadProgress.visibility = View.GONE
            binding.ivBackViewResult.visibility = View.GONE
        }
    }

    private fun hideRetakeViews() {
        binding.btnRetakeForFront.visibility = View.GONE
        binding.frontUploadMask.visibility = View.GONE
        binding.frontUploadProgress.visibility = View.GONE
        binding.ivFrontViewResult.visibility = View.GONE
    }

    private fun onStatusChanged(status: Int) {
        updateUiStatus(status)
        Timber.tag("OcrModuleViewModel").d("Status->:$status")
    }

    /**
     * Rebuilds the camera. The status is rewritten only when it is -1, so the status-0 handler,
     * which starts the camera again, cannot loop through here.
     */
    fun startCamera() {
        initFotoapparat()
        if (ocrModuleViewModel.status.value?.equals(-1) == true) {
            ocrModuleViewModel.status.value = 0
        }
    }

    // -1: no camera permission; 2/6: front/back uploading; 3/7: front/back failed; 4/8: front/back done
    private fun updateUiStatus(status: Int) {
        // Each branch sets every view it depends on, because a status may arrive after any other
        // status, for example 4 followed by 8 or 2 followed by 6.
        when (status) {
            -1 -> {
                // The preview is hidden but keeps its space, and the shutter now retries the
                // permission-gated camera start.
                binding.cameraView.visibility = View.INVISIBLE
                binding.ivCameraStatus.setImageResource(R.mipmap.ic_no_camera_permission)
                binding.btnTakePhoto.clickWithTrigger {
                    startCameraWithPermissionCheck()
                }
            }

            0 -> {
                // Front capture. For two-sided types the back controls are disabled, so only the
                // front label is emphasised.
                startCameraWithPermissionCheck()
                binding.cameraView.visibility = View.VISIBLE
                binding.ivFrontCameraShutter.isEnabled = true
                binding.btFrontStartRecognize.isEnabled = true
                binding.btFrontStartRecognize.typeface = typefaceBold
                binding.btnRetakeForFront.visibility = View.GONE
                binding.frontUploadMask.visibility = View.GONE
                binding.frontUploadProgress.visibility = View.GONE
                binding.ivFrontViewResult.visibility = View.GONE
                if (idType.hasBack) {
                    binding.ivBackCameraShutter.isEnabled = false
                    binding.btBackStartRecognize.isEnabled = false
                    binding.btBackStartRecognize.typeface = typefaceRegular
                }
                binding.ivCameraStatus.visibility = View.GONE
                binding.llCameraLayout.visibility = View.VISIBLE
                binding.btnTakePhoto.isEnabled = true
                binding.tvVerifyNext.visibility = View.GONE
                fotoapparat?.apply {
                    start()
                }
                // Rebinds the shutter each time, replacing whatever side the previous status
                // bound.
                binding.btnTakePhoto.clickWithTrigger {
                    takePhotoWithPermissionCheck(true)
                }
            }

            1 -> {
                // Stops the preview and disables the shutter while keeping the front side
                // highlighted.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.ivFrontCameraShutter.isEnabled = true
                binding.btFrontStartRecognize.isEnabled = true
                binding.btFrontStartRecognize.typeface = typefaceBold
                binding.btnRetakeForFront.visibility = View.GONE
                binding.frontUploadMask.visibility = View.GONE
                binding.frontUploadProgress.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
                if (idType.hasBack) {
                    binding.ivBackCameraShutter.isEnabled = false
                    binding.btBackStartRecognize.isEnabled = false
                    binding.btBackStartRecognize.typeface = typefaceRegular
                }
            }

            2 -> {
                // Front upload in progress. For a two-sided type whose back is still missing, the
                // preview restarts and the shutter switches to the back, so both sides can be
                // handled without waiting.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.frontUploadMask.visibility = View.VISIBLE
                binding.frontUploadProgress.visibility = View.VISIBLE
                binding.btnRetakeForFront.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
                if (idType.hasBack && ocrModuleViewModel.needTakeBack) {
                    fotoapparat?.start()
                    binding.cameraView.visibility = View.VISIBLE
                    binding.ivFrontCameraShutter.isEnabled = false
                    binding.btFrontStartRecognize.isEnabled = false
                    binding.btFrontStartRecognize.typeface = typefaceRegular
                    binding.ivBackCameraShutter.isEnabled = true
                    binding.btBackStartRecognize.isEnabled = true
                    binding.btBackStartRecognize.typeface = typefaceBold
                    binding.btnTakePhoto.isEnabled = true
                    binding.llCameraLayout.visibility = View.VISIBLE
                    binding.tvVerifyNext.visibility = View.GONE
                    binding.btnTakePhoto.clickWithTrigger {
                        takePhotoWithPermissionCheck(false)
                    }
                }
            }

            3 -> {
                // Front upload failed. The flags set here make later statuses treat the front as
                // still needed. frontRecognizeFailed later makes status 8 show the warning and
                // keep Verify disabled.
                ocrModuleViewModel.needTakeFront = true
                ocrModuleViewModel.frontRecognizeFailed = true
                // A two-sided type keeps the camera open, aiming the shutter at the front. A
                // single-sided type closes the camera and shows the warning with Verify disabled.
                if (idType.hasBack) {
                    fotoapparat?.start()
                    binding.cameraView.visibility = View.VISIBLE
                    binding.frontUploadMask.visibility = View.GONE
                    binding.frontUploadProgress.visibility = View.GONE
                    binding.btnRetakeForFront.visibility = View.VISIBLE
                    binding.btnTakePhoto.isEnabled = true
                    binding.btnTakePhoto.clickWithTrigger {
                        takePhotoWithPermissionCheck(true)
                    }
                } else {
                    fotoapparat?.stop()
                    binding.cameraView.visibility = View.GONE
                    binding.frontUploadMask.visibility = View.GONE
                    binding.frontUploadProgress.visibility = View.GONE
                    binding.btnRetakeForFront.visibility = View.VISIBLE
                    binding.ivCameraStatus.visibility = View.VISIBLE
                    binding.ivCameraStatus.setImageResource(R.mipmap.ic_warning_big)
                    binding.tvVerifyNext.isEnabled = false
                    binding.tvVerifyNext.visibility = View.VISIBLE
                    binding.btnTakePhoto.isEnabled = true
                    binding.llCameraLayout.visibility = View.GONE
                }
            }

            4 -> {
                // Front uploaded. The retake button appears only when the view model reports a
                // failed OCR for this type. A two-sided type then moves to back capture, unless
                // the back is done or still uploading.
                if (idType.hasBack) {
                    binding.frontUploadMask.visibility = View.GONE
                    binding.frontUploadProgress.visibility = View.GONE
                    if (!ocrModuleViewModel.needTakeFront) {
                        binding.btnRetakeForFront.visibleOrGone(ocrModuleViewModel.isFrontOcrFail(idType.type))
                        binding.ivFrontViewResult.visibility = View.VISIBLE
                    }
                    if (ocrModuleViewModel.needTakeBack && !ocrModuleViewModel.backUploading) {
                        fotoapparat?.start()
                        binding.cameraView.visibility = View.VISIBLE
                        binding.ivFrontCameraShutter.isEnabled = false
                        binding.btFrontStartRecognize.isEnabled = false
                        binding.btFrontStartRecognize.typeface = typefaceRegular
                        binding.ivBackCameraShutter.isEnabled = true
                        binding.btBackStartRecognize.isEnabled = true
                        binding.btBackStartRecognize.typeface = typefaceBold
                        binding.ivCameraStatus.visibility = View.GONE
                        binding.btnTakePhoto.isEnabled = true
                        binding.llCameraLayout.visibility = View.VISIBLE
                        binding.tvVerifyNext.visibility = View.GONE
                        binding.btnTakePhoto.clickWithTrigger {
                            takePhotoWithPermissionCheck(false)
                        }
                    }
                } else {
                    // Single-sided types are complete here, so the preview stops, the done icon
                    // shows and Verify is enabled.
                    fotoapparat?.stop()
                    binding.cameraView.visibility = View.INVISIBLE
                    binding.ivFrontCameraShutter.isEnabled = false
                    binding.btFrontStartRecognize.isEnabled = false
                    binding.btFrontStartRecognize.typeface = typefaceRegular
                    binding.frontUploadMask.visibility = View.GONE
                    binding.frontUploadProgress.visibility = View.GONE
                    binding.btnRetakeForFront.visibleOrGone(ocrModuleViewModel.isFrontOcrFail(idType.type))
                    binding.ivFrontViewResult.visibility = View.VISIBLE
                    binding.btnTakePhoto.isEnabled = true
                    binding.llCameraLayout.visibility = View.GONE
                    binding.tvVerifyNext.visibility = View.VISIBLE
                    binding.btnTakePhoto.clickWithTrigger {
                        takePhotoWithPermissionCheck(true)
                    }
                    binding.ivCameraStatus.setImageResource(R.mipmap.ic_photo_done)
                    binding.ivCameraStatus.visibility = View.VISIBLE
                    binding.tvVerifyNext.isEnabled = true
                }
            }

            5 -> {
                // The back counterpart of status 1. The preview stops, the back is highlighted and
                // the shutter is disabled.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.ivFrontCameraShutter.isEnabled = false
                binding.btFrontStartRecognize.isEnabled = false
                binding.btFrontStartRecognize.typeface = typefaceRegular
                binding.ivBackCameraShutter.isEnabled = true
                binding.btBackStartRecognize.isEnabled = true
                binding.btBackStartRecognize.typeface = typefaceBold
                binding.btnRetakeForBack.visibility = View.GONE
                binding.backUploadMask.visibility = View.GONE
                binding.backUploadProgress.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
            }

            6 -> {
                // Back upload in progress. If the front is still needed, the preview restarts for
                // the front.
                fotoapparat?.stop()
                binding.cameraView.visibility = View.VISIBLE
                binding.backUploadMask.visibility = View.VISIBLE
                binding.backUploadProgress.visibility = View.VISIBLE
                binding.btnRetakeForBack.visibility = View.GONE
                binding.btnTakePhoto.isEnabled = false
                if (ocrModuleViewModel.needTakeFront) {
                    fotoapparat?.start()
                    binding.cameraView.visibility = View.VISIBLE
                    binding.ivFrontCameraShutter.isEnabled = true
                    binding.btFrontStartRecognize.isEnabled = true
                    binding.btFrontStartRecognize.typeface = typefaceBold
                    binding.ivBackCameraShutter.isEnabled = false
                    binding.btBackStartRecognize.isEnabled = false
                    binding.btBackStartRecognize.typeface = typefaceRegular
                    binding.btnTakePhoto.isEnabled = true
                    binding.llCameraLayout.visibility = View.VISIBLE
                    binding.tvVerifyNext.visibility = View.GONE
                    binding.btnTakePhoto.clickWithTrigger {
                        takePhotoWithPermissionCheck(true)
                    }
                }
            }

            7 -> {
                // Back upload failed. The camera stays open with the shutter aimed at the back and
                // the back retake button visible.
                ocrModuleViewModel.needTakeBack = true
                ocrModuleViewModel.backRecognizeFailed = true
                fotoapparat?.start()
                binding.cameraView.visibility = View.VISIBLE
                binding.backUploadMask.visibility = View.GONE
                binding.backUploadProgress.visibility = View.GONE
                binding.btnRetakeForBack.visibility = View.VISIBLE
                binding.btnTakePhoto.isEnabled = true
                binding.btnTakePhoto.clickWithTrigger {
                    takePhotoWithPermissionCheck(false)
                }
            }

            8 -> {
                // Back uploaded. The preview keeps running while the front is still needed. The
                // Verify state appears only once the front is neither needed nor uploading.
                if (!ocrModuleViewModel.needTakeFront) {
                    fotoapparat?.stop()
                }
                binding.ivBackCameraShutter.isEnabled = false
                binding.btBackStartRecognize.isEnabled = false
                binding.btBackStartRecognize.typeface = typefaceRegular
                binding.backUploadMask.visibility = View.GONE
                binding.backUploadProgress.visibility = View.GONE
                binding.btnRetakeForBack.visibleOrGone(ocrModuleViewModel.isBackOcrFail(idType.type))
                binding.ivBackViewResult.visibility = View.VISIBLE
                if (!ocrModuleViewModel.needTakeFront && !ocrModuleViewModel.frontUploading) {
                    binding.cameraView.visibility = View.INVISIBLE
                    binding.ivFrontCameraShutter.isEnabled = false
                    binding.btFrontStartRecognize.isEnabled = false
                    binding.btFrontStartRecognize.typeface = typefaceRegular
                    binding.frontUploadMask.visibility = View.GONE
                    binding.frontUploadProgress.visibility = View.GONE
                    binding.btnRetakeForFront.visibleOrGone(ocrModuleViewModel.isFrontOcrFail(idType.type))
                    binding.btnTakePhoto.isEnabled = true
                    binding.llCameraLayout.visibility = View.GONE
                    binding.tvVerifyNext.visibility = View.VISIBLE
                    binding.tvVerifyNext.isEnabled = true
                    binding.btnTakePhoto.clickWithTrigger {
                        takePhotoWithPermissionCheck(false)
                    }
                    binding.ivCameraStatus.setImageResource(R.mipmap.ic_photo_done)
                    binding.ivCameraStatus.visibility = View.VISIBLE
                    binding.ivFrontViewResult.visibility = View.VISIBLE
                    // For example, a front that failed with status 3 and was then shot again
                    // through the shutter still has frontRecognizeFailed set. Only the front
                    // retake button clears it, so Verify stays disabled here.
                    if (ocrModuleViewModel.frontRecognizeFailed) {
                        binding.tvVerifyNext.isEnabled = false
                        binding.ivCameraStatus.setImageResource(R.mipmap.ic_warning_big)
                    }
                }
            }
        }
    }

    /**
     * While the offline fragment is showing, the back press goes to the dispatcher, so callbacks
     * registered there receive it instead of the base handling.
     */
    override fun onBackPressed() {
        val isOfflineTipFragment = supportFragmentManager.findFragmentByTag(OcrWebOfflineFragment::class.java.name)
        if (isOfflineTipFragment == null) {
            super.onBackPressed()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the two-argument overload before logging whether every requested
        // permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
        val result = PermissionGrantChecker.allGranted(*grantResults)
        Analytics.track(
            ActionOuterClass.Action.CameraAccessAuthResult,
            params = mapOf("result" to result.toString()),
        )
    }

    /**
     * Re-renders the current status, because onStop stopped the preview and the status handlers
     * restart it where needed.
     */
    override fun onResume() {
        super.onResume()
        ocrModuleViewModel.status.value?.let {
            updateUiStatus(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the camera runs only while the activity is visible.
        startCameraWithPermissionCheck()
    }

    override fun onStop() {
        super.onStop()
        fotoapparat?.stop()
    }

    override fun getLayoutId(): Int = R.layout.activity_ocr_module

    override fun getAnalyticsPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.IdPhotoUpload, null)
    }

    override fun getLeaveCallback(): () -> Unit = leaveCallback

    override fun obtainKycViewModel(): KycViewModel = kycViewModel

    /**
     * needTakeFront is cleared before the upload posts status 2, so status handlers already treat
     * the front as captured.
     */
    private fun onFrontFileReady(file: File) {
        ocrModuleViewModel.needTakeFront = false
        ocrModuleViewModel.frontUploading = true
        upload(file, true)
    }

    private fun onBackFileReady(file: File) {
        ocrModuleViewModel.needTakeBack = false
        ocrModuleViewModel.backUploading = true
        upload(file, false)
    }

    /**
     * Posts the uploading status, then uploads on the IO dispatcher. postValue is needed off the
     * main thread. Success stores the returned path (null if the response is null) and posts 4 or
     * 8, and failure posts 3 or 7. postValue delivers only the latest pending value, so a fast
     * upload may skip the rendering of 2 or 6.
     */
    private fun upload(file: File, isFront: Boolean) {
        ocrModuleViewModel.status.postValue(
            if (isFront) 2 else 6,
        )
        lifecycleScope.launch(Dispatchers.IO) {
            buildUploadFlow(file).asResource().onSuccess { response ->
                clearUploadFlag(isFront)
                if (isFront) {
                    ocrModuleViewModel.icFrontPhotoPath = response?.path
                    ocrModuleViewModel.status.postValue(4)
                } else {
                    ocrModuleViewModel.icBackPhotoPath = response?.path
                    ocrModuleViewModel.status.postValue(8)
                }
            }.onFail { _, _ ->
                clearUploadFlag(isFront)
                ocrModuleViewModel.status.postValue(
                    if (isFront) 3 else 7,
                )
            }.collect()
        }
    }

    private fun clearUploadFlag(isFront: Boolean) {
        if (isFront) {
            ocrModuleViewModel.frontUploading = false
        } else {
            ocrModuleViewModel.backUploading = false
        }
    }

    /**
     * Overridable source of the upload flow. Its result feeds upload above.
     */
    open fun buildUploadFlow(file: File): Flow<ApiResponse<PhotoResponse>> =
        ocrModuleViewModel.photoRepo.uploadPhoto(file)

    /**
     * Builds the allowed ID types in the order of the module's related values and returns the
     * selected one. The saved user choice is used when the module lists it, and otherwise the
     * first related value. When nothing matches, the result is IDType("UNKNOW", "").
     */
    private fun resolveIdType(module: CreditApplicationModule?): IDType {
        var selectedIdTypeValue = obtainKycViewModel().getData()?.userInfo?.idType

        val relatedFields = module?.fields
            ?.find { it.name == "idType" }
            ?.relatedFields

        val validTypes = mutableListOf<IDType>()
        relatedFields?.forEach { relatedField ->
            // A type that needs a back photo is only kept when it has a back placeholder and label
            val matchedType = idTypes.find { type ->
                var matched = relatedField.relatedValue == type.type
                // A related value can match only one configured type, because find stops at the
                // first type whose code equals it.
                if (matched) {
                    relatedField.fields?.forEach { field ->
                        if (field.name == "icBackPhotoPath") {
                            // This writes to the shared IDType instance from the config and never
                            // resets it to false. The flag stays set even when the type is
                            // rejected for lacking a back placeholder or label.
                            type.hasBack = true
                            matched = !type.placeholderDrawable?.second.isNullOrEmpty() &&
                                !type.photoLabel?.second.isNullOrEmpty()
                        }
                    }
                }
                matched
            }
            if (matchedType != null) {
                validTypes.add(matchedType)
            }
        }

        // Types the module does not mention are dropped. For example, config types A, B and C with
        // related values B and C leave only B and C.
        idTypes = validTypes

        // For example, with related values B and C, a saved value of D is not listed, so B is
        // chosen. A saved value of C stays as it is.
        if (selectedIdTypeValue.isNullOrEmpty()) {
            selectedIdTypeValue = relatedFields?.firstOrNull()?.relatedValue
        } else if (relatedFields?.filter { it.relatedValue == selectedIdTypeValue }
                .isNullOrEmpty()) {
            selectedIdTypeValue = relatedFields?.firstOrNull()?.relatedValue
        }

        // Matches either the type code or the display name. If the first related value was
        // filtered out above, nothing matches and the UNKNOW placeholder is returned.
        return idTypes.find {
            selectedIdTypeValue == it.type || selectedIdTypeValue == it.displayName
        } ?: IDType("UNKNOW", "")
    }

    /**
     * The bottom tip is hidden even when `arguments` is null and no fragment is added. The
     * class-name tag is what onBackPressed and hideOfflineTipFragment look up.
     * commitAllowingStateLoss lets this run after state saving without throwing.
     */
    private fun showOfflineTipFragment() {
        dataBinding.llButtomTip.gone()
        val arguments = arguments
        if (arguments != null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                OcrWebOfflineFragment.newInstance(arguments),
                OcrWebOfflineFragment::class.java.name,
            ).commitAllowingStateLoss()
        }
    }

    /**
     * The first failed verification only shows a toast. On the second one the current photos and
     * type are written into the KYC data, the offline fragment opens and the counter resets.
     * Counts go 0 → 1 for the toast, then 1 → 2 for the fragment, then back to 0.
     */
    private fun checkRecognizeAttempts() {
        ocrModuleViewModel.recognizeOcrCount += 1
        if (ocrModuleViewModel.recognizeOcrCount > 1) {
            val type = idType.type
            val icFrontPhoto =
                IcPhoto(ocrModuleViewModel.icFrontPhotoPath, ocrModuleViewModel.icFrontPhotoUrl)
            val icBackPhoto =
                IcPhoto(ocrModuleViewModel.icBackPhotoPath, ocrModuleViewModel.icBackPhotoUrl)
            val personalInfo = PersonalInfo(icFrontPhoto = icFrontPhoto, icBackPhoto = icBackPhoto, idType = type)
            val save = obtainKycViewModel().getData()
            save?.userInfo?.updateFields(personalInfo)
            showOfflineTipFragment()
            ocrModuleViewModel.recognizeOcrCount = 0
        } else {
            showToast(resString(R.string.ocr_recoginze_failed), ToastType.FAIL)
        }
    }

    /**
     * Reverses showOfflineTipFragment, including showing the bottom tip again.
     */
    private fun hideOfflineTipFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag(OcrWebOfflineFragment::class.java.name)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        dataBinding.llButtomTip.visible()
    }

    /**
     * Picking the current name does nothing. Picking another name switches the type, clears all
     * photo state and starts again at front capture. A name not found in idTypes leaves the type
     * unchanged but still resets.
     */
    private fun showIdTypePicker() {
        val idTypeNames = idTypes.map { it.displayName }
        val bottomSheet = PickerSheet.newInstance(idTypeNames.toArrayList(), idType.displayName)
        PickerSheet.setOnPickItemClickListener(supportFragmentManager, this, object : PickerSheet.OnPickItemListener {
            override fun onClick(index: Int, data: String) {
                if (data != idType.displayName) {
                    dataBinding.layoutIdTypeColumn.tvIdTypeValue.text = data
                    idType = idTypes.find { it.displayName == data } ?: idType
                    ocrModuleViewModel.needTakeFront = true
                    // A single-sided type never asks for a back photo.
                    ocrModuleViewModel.needTakeBack = idType.hasBack
                    ocrModuleViewModel.icFrontPhotoPath = null
                    ocrModuleViewModel.icFrontPhotoUrl = null
                    ocrModuleViewModel.icBackPhotoPath = null
                    ocrModuleViewModel.icBackPhotoUrl = null
                    initPlaceholderImages()
                    hideBackSideViews()
                    showPhotoLabels()
                    showSide(idType.hasBack)
                    refreshUiState()
                    // This handler runs on the main thread, so any 0 or 4 that refreshUiState just
                    // posted has not been dispatched yet. postValue keeps only this latest value,
                    // 0.
                    ocrModuleViewModel.status.postValue(0)
                }
            }
        })
        bottomSheet.show(supportFragmentManager, "PickerBottomSheet")
    }

    /**
     * Lays out the shutter tiles. A two-sided type sets the front tile to the back tile's measured
     * size, left of guideline1. A single-sided type uses one fixed 165×105 dp front tile. Before
     * layout the measured size is 0, which ConstraintLayout treats as match-constraint.
     */
    open fun showSide(hasBack: Boolean) {
        if (hasBack) {
            binding.ivBackCameraShutter.isEnabled = false
            binding.btBackStartRecognize.isEnabled = false
            binding.btBackStartRecognize.typeface = typefaceRegular
            binding.ivBackCameraShutter.visibility = View.VISIBLE
            binding.ivFrontCameraShutter.setPadding(5.dp, 5.dp, 5.dp, 5.dp)
            val layoutParams = binding.ivFrontCameraShutter.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = 16.dp
            layoutParams.marginEnd = 8.dp
            layoutParams.topMargin = 15.dp
            layoutParams.width = binding.ivBackCameraShutter.width
            layoutParams.height = binding.ivBackCameraShutter.height
            // 0 is ConstraintLayout's parent id, so the tile is pinned to the parent's start and
            // top.
            layoutParams.startToStart = 0
            layoutParams.topToTop = 0
            layoutParams.endToStart = R.id.guideline1
            binding.ivFrontCameraShutter.layoutParams = layoutParams
            binding.btBackStartRecognize.visibility = View.VISIBLE
        } else {
            val layoutParams = binding.ivFrontCameraShutter.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.width = 165.dp
            layoutParams.height = 105.dp
            layoutParams.endToEnd = 0
            // -1 is the unset value, which removes the guideline constraint so that start and end
            // both attach to the parent.
            layoutParams.endToStart = -1
            binding.ivFrontCameraShutter.layoutParams = layoutParams
            binding.ivBackCameraShutter.visibility = View.GONE
            binding.btBackStartRecognize.visibility = View.GONE
        }
        binding.btnRetakeForBack.visibility = View.GONE
    }

    private fun initPlaceholderImages() {
        idType.placeholderDrawable?.let {
            binding.ivFront.setImageResource(drawableId(it.first))
            if (idType.hasBack) {
                it.second?.let { resId ->
                    binding.ivBack.setImageResource(drawableId(resId))
                }
            }
        }
    }

    /**
     * Handles each side the view model reports as OCR-failed for this type. Its local and saved
     * photo data is cleared, the placeholder is restored and capture restarts. For example, with
     * only the back failing, status 4 is posted, which goes straight to back capture. If the front
     * also fails, status 0 is posted.
     */
    fun refreshUiState() {
        if (ocrModuleViewModel.isFrontOcrFail(idType.type)) {
            ocrModuleViewModel.needTakeFront = true
            ocrModuleViewModel.icFrontPhotoUrl = null
            ocrModuleViewModel.icFrontPhotoPath = null
            if (ocrModuleViewModel.isFrontOcrFail(idType.type)) {
                obtainKycViewModel().getData()?.userInfo?.icFrontPhoto = null
            }
            idType.placeholderDrawable?.let {
                binding.ivFront.setImageResource(drawableId(it.first))
            }
            hideRetakeViews()
            ocrModuleViewModel.status.postValue(0)
        }
        if (ocrModuleViewModel.isBackOcrFail(idType.type)) {
            ocrModuleViewModel.needTakeBack = true
            ocrModuleViewModel.icBackPhotoUrl = null
            ocrModuleViewModel.icBackPhotoPath = null
            if (ocrModuleViewModel.isBackOcrFail(idType.type)) {
                obtainKycViewModel().getData()?.userInfo?.icBackPhoto = null
            }
            idType.placeholderDrawable?.second?.let {
                binding.ivBack.setImageResource(drawableId(it))
            }
            idType.placeholderDrawable?.let {
                binding.ivBack.setImageResource(drawableId(it.second))
            }
            hideBackSideViews()
            if (ocrModuleViewModel.isFrontOcrFail(idType.type)) {
                ocrModuleViewModel.status.postValue(0)
            } else {
                ocrModuleViewModel.status.postValue(4)
            }
        }
    }

    /**
     * Label pairs are front then back. The back label is applied only for two-sided types.
     */
    open fun showPhotoLabels() {
        idType.photoLabel?.let { (front, back) ->
            binding.btFrontStartRecognize.text = front
            if (idType.hasBack) back?.let { binding.btBackStartRecognize.text = it }
        }
    }

    /**
     * Limits preview and photo sizes to the largest one with an area of at most 921600 pixels. For
     * example, 1280×720 has exactly that area and qualifies, while 1920×1080 does not. Focus and
     * flash modes take the first one the device supports, in the listed order.
     */
    private fun initFotoapparat() {
        val maxResolutionArea = 921600
        val configuration = CameraConfiguration.builder()
            .previewResolution { filter { it.area <= maxResolutionArea }.maxByOrNull { it.area } }
            .photoResolution { filter { it.area <= maxResolutionArea }.maxByOrNull { it.area } }
            .focusMode(firstAvailable(FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(), FocusModeSelectorsKt.infinity(), FocusModeSelectorsKt.fixed()))
            .flash(firstAvailable(FlashSelectorsKt.autoRedEye(), FlashSelectorsKt.autoFlash(), FlashSelectorsKt.torch(), FlashSelectorsKt.off()))
            .previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
            .sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
            .build()

        // The old instance is stopped before it is replaced, so two instances never drive the same
        // view.
        fotoapparat?.stop()
        fotoapparat = Fotoapparat(
            context = this,
            view = binding.cameraView,
            lensPosition = LensPositionSelectorsKt.back(),
            scaleType = ScaleType.CenterCrop,
            cameraConfiguration = configuration,
            cameraErrorCallback = {},
            logger = LoggersKt.loggers(LoggersKt.logcat(), LoggersKt.fileLogger(this))
        )
        // Posted to run after the camera view's pending layout. It pushes a configuration copy
        // built with FlashSelectorsKt.off().
        binding.cameraView.post {
            fotoapparat?.updateConfiguration(configuration.copy(FlashSelectorsKt.off()))
        }
    }

    /**
     * A null bitmap restores the front placeholder. If the type has no placeholder, the current
     * image stays.
     */
    private fun setFrontPreview(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.ivFront.setImageBitmap(bitmap)
        } else {
            idType.placeholderDrawable?.first?.let { drawable ->
                binding.ivFront.setImageResource(drawableId(drawable))
            }
        }
    }

    private fun setBackPreview(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.ivBack.setImageBitmap(bitmap)
        } else {
            idType.placeholderDrawable?.second?.let { drawable ->
                binding.ivBack.setImageResource(drawableId(drawable))
            }
        }
    }

    /**
     * Hook read by takePhoto and passed to takePicture, where it is false unless a subclass
     * overrides it. shouldMirrorPreview below works the same way.
     */
    open fun shouldAutoCrop(): Boolean = false

    open fun shouldMirrorPreview(): Boolean = false

    /**
     * Status -1 hides the preview and turns the shutter into a permission retry.
     */
    fun onCameraPermissionDenied() {
        Toast.makeText(this, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
        ocrModuleViewModel.status.value = -1
    }

    /**
     * Both dialog callbacks are empty, so the screen stays at -1 until the permission-gated start
     * is tried again.
     */
    fun onCameraNeverAskAgain() {
        ocrModuleViewModel.status.value = -1
        Toast.makeText(this, R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT).show()
        showPermissionSettingDialog(
            this,
            R.string.request_camera,
            R.string.camera_open_seting,
            {},
            {},
        )
    }

    /**
     * Proceeds straight to the permission request without showing an explanation.
     */
    fun showRationaleForCamera(request: RationaleRequest) {
        request.proceed()
    }

    /**
     * Does nothing until the camera exists. The view model receives the on-screen preview size and
     * frame size, captured here so that both match the current layout.
     */
    fun takePhoto(isFront: Boolean) {
        if (fotoapparat == null) return
        Analytics.track(
            ActionOuterClass.Action.TakeUploadPhotoClick,
            params = mapOf("side" to if (isFront) "front" else "back", "IDType" to idType.type)
        )
        val previewSize = Pair(binding.cameraView.width, binding.cameraView.height)
        val frameSize = Pair(binding.ivCameraFrame.width, binding.ivCameraFrame.height)
        ocrModuleViewModel.takePicture(
            fotoapparat!!.takePicture(),
            filesDir,
            isFront,
            previewSize,
            frameSize,
            shouldAutoCrop(),
            shouldMirrorPreview(),
        )
    }

}
