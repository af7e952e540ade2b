/*
 * Runs the camera step of identity-document capture. Fotoapparat shows a preview and takes a front
 * photo, plus a back photo when idType.hasBack, and each file goes to OcrModuleViewModel for
 * recognition. Integer codes in ocrViewModel.status act as a state machine: updateUiForStatus
 * draws each code by starting or stopping the camera, moving the bold highlight between sides and
 * rebinding the shutter to the right side. A recognition result, or the Next button, saves photo
 * paths and URLs into the activity-scoped KycViewModel and posts a fragment result to the parent.
 * Camera access goes through PermissionsDispatcher callbacks, which onStart, the permission result
 * and the retake buttons all re-enter.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment

import android.Manifest
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.DisplayUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.visible as show
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.dp
import com.briretia.core.utils.loadTypeface as getTypeface
import com.briretia.core.view.CommonPopup
import com.briretia.core.widget.VisibleObserveableImageButton
import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.utils.DialogUtils
import com.lxj.xpopup.core.BasePopupView
import io.fotoapparat.Fotoapparat
import io.fotoapparat.log.LoggersKt
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt
import io.fotoapparat.selector.SelectorsKt
import io.fotoapparat.selector.FlashSelectorsKt
import io.fotoapparat.selector.FocusModeSelectorsKt
import io.fotoapparat.selector.LensPositionSelectorsKt
import io.fotoapparat.selector.SensorSensitivitySelectorsKt
import com.briretia.paylater.utils.ImageLoader
import picker.PickerBottomSheet
import proto.ActionOuterClass
import timber.log.Timber
import app.paylater.binding.FragmentOcrCameraBinding
import java.io.File

class OcrCameraFragment : BaseOcrFragment<FragmentOcrCameraBinding>() {

  companion object {
    /**
     * Bundle keys shared by newInstance and onCreate. The id-type key is also reused as a key
     * inside the fragment result bundles posted to the parent.
     */
    private const val FRAGMENT_ARGUMENT_ID_TYPE = "fragment_argument_id_type"
    private const val FRAGMENT_ARGUMENT_IS_RETAKE = "fragment_argument_is_retake"

    /**
     * Stores idType with putSerializable, so the value must be Serializable; onCreate reads it
     * back, along with the retake flag.
     */
    fun newInstance(idType: IDType, isRetake: Boolean): OcrCameraFragment {
      return OcrCameraFragment().apply {
        arguments =
          Bundle().apply {
            putSerializable(FRAGMENT_ARGUMENT_ID_TYPE, idType)
            putBoolean(FRAGMENT_ARGUMENT_IS_RETAKE, isRetake)
          }
      }
    }
  }

  /**
   * Scoped to the host activity, so the OCR result, photo map and user info written here are seen
   * by other fragments of the same activity.
   */
  private val kycViewModel: KycViewModel by activityViewModels()
  /**
   * Scoped to this fragment. It holds the status code, the capture, pending and failed flags, and
   * the front/back photo paths and URLs.
   */
  private val ocrViewModel: OcrModuleViewModel by viewModels()
  /**
   * Null until initFotoapparat runs from resumeCamera. Every use goes through ?. or an early
   * return, so calls made before the camera exists do nothing.
   */
  private var fotoapparat: Fotoapparat? = null
  /**
   * Checked with isShow() in onStart and onCameraPermissionNeverAsk so that a second permission
   * prompt is not stacked on it; dismissed once CAMERA is granted.
   */
  private var permissionPopup: BasePopupView? = null
  private lateinit var binding: FragmentOcrCameraBinding

  /**
   * Set after checkCameraPermission opens the id-type picker on its own, so that automatic opening
   * happens at most once per fragment instance.
   */
  private var pickerDismissed = false
  /**
   * The last status other than -1 that updateUiForStatus received. resumeCamera puts it back when
   * the screen leaves the no-permission state; it starts at 0 if no other code was seen.
   */
  private var savedStatus: Int = 0

  /**
   * Fallback used when no argument is present. onCreate replaces it from the arguments, and the
   * id-type picker replaces it on every new selection.
   */
  private var idType: IDType = IDType("UNK", "")
  private var isRetake: Boolean = false
  /**
   * Kept so that openIdTypePicker can refuse to open a second sheet while one is still visible.
   */
  private var idTypePicker: PickerBottomSheet? = null

  /**
   * Loaded in initViewBinding. Bold marks the active side label and regular the inactive one, and
   * any read before loading throws, since the field is lateinit.
   */
  private lateinit var typefaceBold: Typeface

  private lateinit var typefaceRegular: Typeface

  override fun getLayoutId(): Int = R.layout.fragment_ocr_camera

  /**
   * Builds the views from idType and the cached KYC photos, then subscribes to the view model. The
   * observers use this fragment as lifecycle owner, so they receive only the latest value once
   * active.
   */
  override fun initData() {

    initIdTypeLayout()

    setupViews()

    // Runs before restoreCachedPhotos, so the sides the KYC rules allow to retake are already
    // nulled in user info; restore then finds no stored photo for those sides.
    if (isRetake) {
      refreshPhotoStateAndTips()
    }
    restoreCachedPhotos()

    // A null bitmap falls back to the front placeholder, whose drawable is looked up by the name
    // in placeholderDrawable.first. If there is no placeholder, the image is left as it is.
    ocrViewModel.frontBitmap.observe(this) { bitmap ->
      if (bitmap != null) {
        binding.ivFront.setImageBitmap(bitmap)
      } else {
        idType.placeholderDrawable?.first?.let { drawableName ->
          binding.ivFront.setImageResource(ResourceUtils.getDrawableId(drawableName))
        }
      }
    }
    // Mirrors the front observer for the back image, using the second placeholder name.
    ocrViewModel.backBitmap.observe(this) { bitmap ->
      if (bitmap != null) {
        binding.ivBack.setImageBitmap(bitmap)
      } else {
        idType.placeholderDrawable?.second?.let { drawableName ->
          binding.ivBack.setImageResource(ResourceUtils.getDrawableId(drawableName))
        }
      }
    }

    // Every status change repaints the controls. onResume repaints the current value again as
    // well.
    ocrViewModel.status.observe(this) { status ->
      updateUiForStatus(status)
      Timber.tag("OcrModuleViewModel").d("Status->:$status")
    }

    // A new front file means the shot is done. The capturing flag is cleared and uploading is set
    // before onPhotoTaken starts recognition.
    ocrViewModel.frontPhotoFile.observe(this) { file ->
      ocrViewModel.setFrontCapturing(false)
      ocrViewModel.setFrontUploading(true)
      onPhotoTaken(file, getBusinessLine(), isFront = true)
    }

    // The back counterpart of the front file observer.
    ocrViewModel.backPhotoFile.observe(this) { file ->
      ocrViewModel.setBackCapturing(false)
      ocrViewModel.setBackUploading(true)
      onPhotoTaken(file, getBusinessLine(), isFront = false)
    }

    ocrViewModel.ocrProcessing.observe(this) {
    }

    // A retake event from the view model clears every side that may be retaken, exactly as the
    // error popups do.
    ocrViewModel.retakeEvent.observe(this) {
      refreshPhotoStateAndTips()
    }

    // After a successful recognition, the result is merged into KYC data, the photos are saved,
    // and the parent is told to move on with source TAKE_PICTURE. This bundle matches the one
    // handleNextStep posts when analysis is off.
    ocrViewModel.ocrResult.observe(this) { latestIcPhoto ->
      kycViewModel.applyOcrResult(latestIcPhoto)
      saveIcPhotosToKyc()
      setFragmentResult(
        "fragment_request_key_camera_gallery",
        bundleOf(
          "fragment_action_next" to true,
          FRAGMENT_ARGUMENT_ID_TYPE to idType,
          "icPhotoSource" to "TAKE_PICTURE"
        )
      )
    }

    // The error pair is split into the throwable and an optional server message.
    ocrViewModel.ocrError.observe(this) { (error, message) ->
      showOcrError(error, message)
    }

    // Throttled so that rapid taps do not submit the analysis several times.
    dataBinding.btnNext.setThrottleClickListener {
      Analytics.track(ActionOuterClass.Action.NextClick)
      handleNextStep()
    }
  }

  /**
   *
   *  切换拍照区域与确认区域的显示
   */
  private fun setCameraControlsVisible(takePhotoButton: Boolean, okButton: Boolean) {
    // The two areas are set independently: (true, false) shows the capture controls and (false,
    // true) shows the confirm area.
    dataBinding.clCameraTake.apply { setVisible(takePhotoButton) }
    dataBinding.clConfirm.apply { setVisible(okButton) }
  }

  /**
   * 保存照片路径和url;
   */
  private fun saveIcPhotosToKyc() {
    // Keys are the KYC field names. A side is added only when both its local path and its server
    // URL are non-empty. For example, a front with a path but a null URL is skipped, while the
    // back can still be written.
    val icPhotoMap = mutableMapOf<String, Any>()

    if (!ocrViewModel.frontPhotoPath.isNullOrEmpty() &&
      !ocrViewModel.frontPhotoUrl.isNullOrEmpty()
    ) {
      icPhotoMap["icFrontPhoto"] = IcPhoto(ocrViewModel.frontPhotoPath, ocrViewModel.frontPhotoUrl)
    }
    if ((!ocrViewModel.backPhotoPath.isNullOrEmpty()) &&
      (!ocrViewModel.backPhotoUrl.isNullOrEmpty())
    ) {
      icPhotoMap["icBackPhoto"] = IcPhoto(ocrViewModel.backPhotoPath, ocrViewModel.backPhotoUrl)
    }

    // An empty map leaves the KYC fields untouched. Otherwise the map either becomes the field map
    // or is merged with putAll, which replaces existing icFrontPhoto/icBackPhoto entries and keeps
    // all other keys.
    if (icPhotoMap.isNotEmpty()) {
      if (kycViewModel.getIcPhotoFields() == null) {
        kycViewModel.setIcPhotoFields(icPhotoMap)
      } else {
        kycViewModel.getIcPhotoFields()?.putAll(icPhotoMap)
      }
    }
  }

  private fun onPhotoTaken(file: File, businessLine: String?, isFront: Boolean) {

    // 2 marks front recognition in progress and 6 marks back recognition. postValue sends it
    // through the main thread, so updateUiForStatus sees it later than the recognizePhoto call
    // below.
    val state =
      if (isFront) 2 else 6
    ocrViewModel.status.postValue(state)
    ocrViewModel.recognizePhoto(
      file,
      businessLine,
      isFront,
      idType,
      "TAKE_PICTURE"
    )
  }

  /**
   * Reports whether CAMERA is granted right now, as the string "true" or "false". It runs on entry
   * and after each permission result.
   */
  private fun reportCameraAccess() {
    val hasPermission = permissions.dispatcher.PermissionUtils.hasSelfPermissions(requireContext(), Manifest.permission.CAMERA)
    Analytics.track(
      ActionOuterClass.Action.AccessAuthResult,
      params = mapOf(
        "result" to hasPermission.toString(),
        "operationType" to "camera"
      )
    )
  }

  /**
   * Analysis runs when moduleControl.ocrAnalysis is true or when that config is missing. The
   * outcome then comes back through ocrResult or ocrError. When the config is false, the photos
   * are saved and the next-step result is posted at once.
   */
  private fun handleNextStep() {
    val ocrAnalysis = kycViewModel.getCreditApplicationModule()?.moduleControl?.ocrAnalysis ?: true
    if (ocrAnalysis) {
      ocrViewModel.submitOcrAnalysis(
        idType,
        getBusinessLine(),
        getCreditApplicationId()
      )
    } else {
      saveIcPhotosToKyc()
      setFragmentResult(
        "fragment_request_key_camera_gallery",
        bundleOf(
          "fragment_action_next" to true,
          FRAGMENT_ARGUMENT_ID_TYPE to idType,
          "icPhotoSource" to "TAKE_PICTURE"
        )
      )
    }
  }

  /**
   * Null when no user info for tracking is present; recognizePhoto and submitOcrAnalysis both
   * accept the null.
   */
  private fun getBusinessLine(): String? {
    return kycViewModel.userInfoForBuryPoint?.businessLine
  }

  private fun getCreditApplicationId(): String? {
    return kycViewModel.userInfoForBuryPoint?.creditApplicationId
  }

  /**
   * The app's HTTP exception shows the server message, or the default recognize-failed text when
   * that message is empty, with a single retake action. Any other throwable gets the generic
   * network popup: Try again repeats handleNextStep and Cancel clears the retakeable sides.
   * Neither popup can be dismissed by tapping outside it.
   */
  private fun showOcrError(

    e: Throwable,
    message: String?

  ) {
    if (e is AtomeHttpException) {
      CommonPopup.Builder(requireContext()).setContent(
        if (message.isNullOrEmpty()) {
          ResourceUtils.getString(
            R.string.ocr_recoginze_failed
          )
        } else {
          message
        }
      )
        .setPositiveText(ResourceUtils.getString(R.string.retake))
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setCancelable(false)
        .setPositiveAction {
          refreshPhotoStateAndTips()
        }
        .show(requireContext())
    } else {
      CommonPopup.Builder(requireContext())
        .setContent(ResourceUtils.getString(R.string.general_network_error_popup))
        .setPositiveText(ResourceUtils.getString(R.string.try_again))
        .setNegativeText(ResourceUtils.getString(R.string.paylater_cancel))
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setCancelable(false)
        .setNegativeAction {
          refreshPhotoStateAndTips()
        }
        .setPositiveAction {
          handleNextStep()
        }
        .show(requireContext())
    }
  }

  private fun initFotoapparat() {

    // Builds the camera settings, replaces any existing Fotoapparat instance with a new one bound
    // to cameraView, and then re-applies the settings with the flash forced off.
    val configuration = io.fotoapparat.configuration.CameraConfiguration.builder()

    val quality = BridgeManager.instance.config.cameraSizeLimit()
    // cameraSizeLimit caps the width. For a value from 1 to Int.MAX_VALUE - 1, the size chosen is
    // the one with the largest area among sizes no wider than the cap. With a cap of 1280 and
    // sizes 1920x1080, 1280x720 and 960x720, the choice is 1280x720 (921600 > 691200). Zero,
    // negative values and Int.MAX_VALUE keep the library default.
    if (quality in 1 until Int.MAX_VALUE) {
      configuration.previewResolution { filter { it.width <= quality }.maxByOrNull { it.area } }
      configuration.photoResolution { filter { it.width <= quality }.maxByOrNull { it.area } }
    }

    // firstAvailable tries each list in order and uses the first mode the device supports, for
    // example continuous-picture focus, else auto, infinity, then fixed.
    val configurationAfterConfiguration = configuration.focusMode(
      SelectorsKt.firstAvailable(
        FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(),
        FocusModeSelectorsKt.infinity(), FocusModeSelectorsKt.fixed()
      )
    )
      .flash(
        SelectorsKt.firstAvailable(
          FlashSelectorsKt.autoRedEye(), FlashSelectorsKt.autoFlash(),
          FlashSelectorsKt.torch(), FlashSelectorsKt.off()
        )
      )
      .previewFpsRange(
        PreviewFpsRangeSelectorsKt.highestFps()
      )
      .sensorSensitivity(
        SensorSensitivitySelectorsKt.highestSensorSensitivity()
      ).build()
    // The previous instance is stopped before it is replaced, so it is not left running once its
    // reference is lost.
    fotoapparat?.stop()
    fotoapparat = Fotoapparat(
      context = requireContext(), view = binding.cameraView,
      scaleType = ScaleType.CenterCrop,
      focusView = null, lensPosition = LensPositionSelectorsKt.back(),
      cameraConfiguration = configurationAfterConfiguration,
      cameraErrorCallback = { error -> Timber.e(error) },
      logger = LoggersKt.loggers(
        LoggersKt.logcat(),
        LoggersKt.fileLogger(requireActivity())
      )
    )

    // Posted to the camera view, so it runs after the current main-thread work; from then on the
    // flash is off whatever the flash selector above picked.
    binding.cameraView.post {
      applyConfiguration(configurationAfterConfiguration)
    }
  }

  private fun applyConfiguration(configuration: io.fotoapparat.configuration.CameraConfiguration) {

    // copy replaces only the flash selector and keeps the other settings.
    fotoapparat?.updateConfiguration(
      configuration.copy(FlashSelectorsKt.off())
    )
  }

  private fun initIdTypeLayout() {

    // The id-type row appears only when more than one type exists. The selector is disabled when
    // the KYC id-type field is marked non-editable, and enabled when that field is missing.
    if (kycViewModel.getIdTypes().size > 1) {
      binding.layoutIdTypeColumn.root.show()
      binding.layoutIdTypeColumn.tvIdTypeSelect.isEnabled = kycViewModel.getIdTypeField()?.editable ?: true
      binding.layoutIdTypeColumn.tvIdTypeSelect.typeface =
        typefaceBold
      binding.layoutIdTypeColumn.tvIdTypeName.text = idType.displayName

      binding.layoutIdTypeColumn.tvIdTypeSelect.setThrottleClickListener {
        openIdTypePicker()
      }
    } else {
      binding.layoutIdTypeColumn.root.hide()
    }
  }

  private fun setupViews() {
    // Placeholders and labels come first; the layout then adapts to whether the chosen type has a
    // back side.
    setPlaceholders()
    updatePhotoLabel()
    updateBackSideLayout(idType.hasBack)
  }

  //   回显本地已存储的路径和 服务端Url
  private fun restoreCachedPhotos() {
    // Overwrites the view model's paths and URLs with those stored in KYC user info, so later
    // checks and saveIcPhotosToKyc work from the stored photos.
    val icFrontPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto
    val icBackPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto
    ocrViewModel.frontPhotoPath = icFrontPhoto?.path
    ocrViewModel.frontPhotoUrl = icFrontPhoto?.url
    ocrViewModel.backPhotoPath = icBackPhoto?.path
    ocrViewModel.backPhotoUrl = icBackPhoto?.url

    // A side counts as present only when both its path and its URL are non-empty, the same test
    // saveIcPhotosToKyc uses.
    val hasFront = !ocrViewModel.frontPhotoPath.isNullOrEmpty() &&
      ocrViewModel.frontPhotoUrl.isNullOrEmpty().not()
    val hasBack = !ocrViewModel.backPhotoPath.isNullOrEmpty() &&
      ocrViewModel.backPhotoUrl.isNullOrEmpty().not()
    // A restored front sets status 4. A restored back, for a type that has one, then sets 8. With
    // both sides restored the final status is therefore 8, and the status observer, registered
    // later in initData, gets only that value.
    if (hasFront) {
      ImageLoader.load(
        binding.ivFront,
        ocrViewModel.frontPhotoUrl,
        ResourceUtils.getDrawableId(
          idType.placeholderDrawable?.first
        )
      )
      ocrViewModel.setFrontCapturing(false)
      ocrViewModel.status.value = 4
    }
    if (idType.hasBack && hasBack) {
      ImageLoader.load(
        binding.ivBack,
        ocrViewModel.backPhotoUrl,
        ResourceUtils.getDrawableId(
          idType.placeholderDrawable?.second
        )
      )
      ocrViewModel.setBackCapturing(false)
      ocrViewModel.status.value = 8
    }
  }

  private fun checkCameraPermission() {

    // Nothing happens without CAMERA. With it, any permission popup is dismissed. The id-type
    // picker then opens once, and only when two or more types exist and neither side has a stored
    // photo.
    if (!permissions.dispatcher.PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)) return
    permissionPopup?.dismiss()

    if (pickerDismissed || kycViewModel.getIdTypes().size < 2) return

    val hasFront = !ocrViewModel.frontPhotoPath.isNullOrEmpty() &&
      ocrViewModel.frontPhotoUrl.isNullOrEmpty().not()
    val hasBack = !ocrViewModel.backPhotoPath.isNullOrEmpty() &&
      ocrViewModel.backPhotoUrl.isNullOrEmpty().not()
    if (!hasFront && !hasBack) {
      openIdTypePicker()
      pickerDismissed = true
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Hands the result to the dispatcher so it can call the matching permission callback, then
    // re-checks the picker condition and reports the current permission.
    OcrCameraFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)

    checkCameraPermission()
    reportCameraAccess()
  }

  override fun onStart() {
    super.onStart()

    // Without permission, the camera resumes through the permission-checked path. That path is
    // skipped while the existing permissionPopup reports isShow().
    if (!permissions.dispatcher.PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)) {
      permissionPopup?.let {
        if (it.isShow()) return
      }
      OcrCameraFragmentPermissionsDispatcher.resumeCameraWithPermissionCheck(this)
      return
    }
    // With permission already held, the camera is rebuilt directly and the picker check runs.
    resumeCamera()
    checkCameraPermission()
  }

  override fun onStop() {
    super.onStop()
    // Releases the preview while the fragment is not visible; onStart builds a new instance.
    fotoapparat?.stop()
  }

  fun onCameraPermissionDenied() {
    Toast.makeText(requireContext(), R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT)
      .show()
    // Status -1 shows the no-permission view and binds the shutter to a new request. savedStatus
    // keeps the earlier code for resumeCamera.
    ocrViewModel.status.value = -1
  }

  /**
   *  相机权限被拒绝且不再询问时 提示并显示前往设置弹窗
   */
  fun onCameraPermissionNeverAsk() {
    // Returns early while the permission popup is showing, so no second settings dialog is stacked
    // on it.
    permissionPopup?.takeIf { it.isShow() }?.run { return }
    ocrViewModel.status.value = -1
    Toast.makeText(requireContext(), R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT)
      .show()
    DialogUtils.showPermissionSettingDialog(
      requireContext(),
      R.string.request_camera,
      R.string.camera_open_seting
    )
  }

  fun resumeCamera() {

    // Builds a new camera instance every time; it only starts once a status handler calls start().
    // Coming out of -1, the saved code is restored. For example, a denial at status 4 gives -1,
    // and resumeCamera brings back 4.
    initFotoapparat()

    if (ocrViewModel.status.value == -1) ocrViewModel.status.value =
      savedStatus
  }

  /**
   * Retake 执行 指定分离正反面
   */
  fun refreshPhotoStateAndTips() {

    // Each side is reset only if the KYC rules allow retaking it for this type. The reset clears
    // the view model, the stored user-info photo, the image and the side's badges.
    if (kycViewModel.canRetakeFront(idType.type)) {
      ocrViewModel.clearFrontPhoto()
      kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto =
        null

      idType.placeholderDrawable?.let {
        binding.ivFront.setImageResource(ResourceUtils.getDrawableId(it.first))
      }
      hideFrontViews()
      ocrViewModel.status.postValue(0)
      setCameraControlsVisible(true, false)
    }

    if (kycViewModel.canRetakeBack(idType.type)) {
      ocrViewModel.clearBackPhoto()
      kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto =
        null
      idType.placeholderDrawable?.second?.let {
        binding.ivBack.setImageResource(ResourceUtils.getDrawableId(it))
      }
      hideBackViews()
      // With the front also cleared, capture restarts at 0. If only the back is cleared, 4 keeps
      // the front finished and moves capture to the back.
      if (kycViewModel.canRetakeFront(idType.type)) ocrViewModel.status.postValue(0)
      else {
        ocrViewModel.status.postValue(4)
      }
      setCameraControlsVisible(true, false)
    }
  }

  /**
   * 根据 选择的证件 显示 正反面提示文本
   *
   */
  fun updatePhotoLabel() {

    idType.photoLabel?.let {

      (binding.tvFrontLabel).text = it.first
      // The back label is set only when the type has a back and a second text exists; otherwise
      // the old text stays.
      if (idType.hasBack) {
        it.second?.let { backText ->
          (binding.tvBackLabel).text = backText
        }
      }
    }
  }

  /**
   * updateBackSideLayout 根据证件是否有反面来更新布局 包含（父布局 ，子布局 大小以及间距等参数配置）
   *
   * @param hasBack
   */
  fun updateBackSideLayout(hasBack: Boolean) {

    if (hasBack) {

      (binding.layoutBack).isEnabled = false
      (binding.tvBackLabel).isEnabled = false
      (binding.tvBackLabel).typeface = typefaceRegular

      binding.layoutBack.visibility = View.VISIBLE
      binding.layoutFront.setPadding(5.dp, 5.dp, 5.dp, 5.dp)
      val layoutParams = (binding.layoutFront.layoutParams as ConstraintLayout.LayoutParams)
        .apply {
          marginStart = 16.dp
          marginEnd = 8.dp
          topMargin = 16.dp
          // The size is copied from layoutBack at call time. Before the first layout both values
          // are 0, which ConstraintLayout treats as match-constraint.
          width = binding.layoutBack.width
          height = binding.layoutBack.height
          startToStart = ConstraintLayout.LayoutParams.PARENT_ID
          topToTop = ConstraintLayout.LayoutParams.PARENT_ID
          endToStart = R.id.guideline1
        }
      binding.layoutFront.layoutParams = layoutParams
      (binding.tvBackLabel).visibility = View.VISIBLE
      binding.btnRetakeForBack.visibility = View.GONE
    } else {

      // Single-sided types give the front a fixed 165x105 dp box constrained to both parent edges,
      // and hide the back panel and its label.
      val layoutParams = (binding.layoutFront.layoutParams as ConstraintLayout.LayoutParams)
        .apply {
          marginStart = 0
          marginEnd = 0
          width = 165.dp
          height = 105.dp
          endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
          endToStart = ConstraintLayout.LayoutParams.UNSET
        }
      binding.layoutFront.layoutParams = layoutParams
      binding.layoutBack.visibility = View.GONE
      (binding.tvBackLabel).visibility = View.GONE
    }
  }

  /**
   * 拍照，并传入预览尺寸与取景框尺寸供识别前处理
   */
  fun captureAndUpload(isFront: Boolean) {
    // Does nothing before the camera exists; that is also the case while permission is missing.
    val fotoapparat = fotoapparat ?: return
    Analytics.track(
      ActionOuterClass.Action.TakeUploadPhotoClick,
      params = mapOf(
        "side" to if (isFront) "front" else "back",
        "IDType" to idType.type
      )
    )

    // The preview size is the camera view's on-screen size. The encoded target is the mask frame
    // less 15.5 dp of width and 16 dp of height, in pixels. A 330x210 dp mask gives about
    // 314.5x194 dp.
    val targetPreviewWidth = binding.cameraView.width
    val targetPreviewHeight = binding.cameraView.height

    val targetPreviewSize = Pair(targetPreviewWidth, targetPreviewHeight)
    val targetEncodedWidth = binding.cameraMask.width - DisplayUtils.dp2px(15.5)
    val targetEncodedHeight = binding.cameraMask.height - DisplayUtils.dp2pxInt(16)
    val targetEncodedSize = Pair(targetEncodedWidth, targetEncodedHeight)

    // The pending photo result goes to the view model, which writes into filesDir and later
    // publishes frontPhotoFile or backPhotoFile for the observers in initData.
    ocrViewModel.takePicture(
      fotoapparat.takePicture(),
      requireContext().filesDir,
      isFront,
      targetPreviewSize,
      targetEncodedSize
    )
  }

  private fun updateKycTips() {

    // getKycTip returns (show, drawable). The dashed line shows when either the tip or the
    // compliance text shows. A missing business line is passed as an empty string.
    val tips = BridgeManager.instance.config.getKycTip()
    val showCompliance = BridgeManager.instance.config.shouldShowCompliance(getBusinessLine() ?: "")
    (dataBinding.dashLine).setVisible(tips.first || showCompliance)
    (dataBinding.layoutKycTip.root).setVisible(tips.first)

    dataBinding.layoutKycTip.ivKycTip.setImageResource(
      tips.second
    )
    dataBinding.tvCompliance.setVisible(showCompliance)
  }

  private fun setPlaceholders() {

    // Without a placeholder pair, both images are left as they are. The back placeholder is set
    // only for types that have a back.
    idType.placeholderDrawable?.let { strings ->

      binding.ivFront.setImageResource(ResourceUtils.getDrawableId(strings.first))

      if (idType.hasBack) {
        strings.second?.let { binding.ivBack.setImageResource(ResourceUtils.getDrawableId(it)) }
      }
    }
  }

  private fun updateUiForStatus(status: Int) {

    // -1 is not saved, so resumeCamera can return to the status that was current before permission
    // was lost.
    if (status != -1) savedStatus = status

    // Codes handled here are 0, 1, 2, 3, 4, 5, 6, 7, 8 and -1. onPhotoTaken posts 2 and 6 for
    // front and back recognition, restore sets 4 and 8 for finished sides, 3 and 7 set the
    // recognize-failed flags, and -1 marks missing permission. Any other code updates only
    // savedStatus.
    when (status) {

      // Front capture: the front is highlighted, its badges are cleared, the preview starts and
      // the shutter shoots the front.
      0 -> {

        binding.cameraView.visibility = View.VISIBLE
        (binding.layoutFront).isEnabled = true
        (binding.tvFrontLabel).isEnabled = true
        (binding.tvFrontLabel).typeface =
          typefaceBold

        binding.btnRetakeForFront.visibility = View.GONE
        binding.frontRecognizingHint.visibility = View.GONE
        binding.frontRecognizingMask.visibility = View.GONE
        binding.frontDoneMark.visibility = View.GONE

        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()

        if (idType.hasBack) {

          (binding.layoutBack).isEnabled = false
          (binding.tvBackLabel).isEnabled = false
          (binding.tvBackLabel).typeface = typefaceRegular
        }

        binding.ivCameraStatus.visibility = View.GONE
        setCameraControlsVisible(true, false)

        binding.btnTakePhoto.isEnabled = true
        fotoapparat?.start()

        // The listener is rebound in each state, so the one button shoots the front (true) or the
        // back (false), always behind the permission check.
        binding.btnTakePhoto.setThrottleClickListener {
          OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, true)
        }
      }

      // Stops the preview and disables the shutter while the front stays highlighted.
      1 -> {
        fotoapparat?.stop()
        binding.cameraView.visibility = View.VISIBLE
        (binding.layoutFront).isEnabled = true
        (binding.tvFrontLabel).isEnabled = true
        (binding.tvFrontLabel).typeface =
          typefaceBold

        binding.btnRetakeForFront.visibility = View.GONE
        binding.frontRecognizingHint.visibility = View.GONE
        binding.frontRecognizingMask.visibility = View.GONE

        binding.btnTakePhoto.isEnabled = false

        if (idType.hasBack) {

          (binding.layoutBack).isEnabled = false
          (binding.tvBackLabel).isEnabled =
            false
          (binding.tvBackLabel).typeface = typefaceRegular
        }
        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()
      }

      // The front is being recognized, so its hint and mask are shown and the shutter is disabled.
      2 -> {
        fotoapparat?.stop()
        binding.cameraView.visibility = View.VISIBLE
        binding.frontRecognizingHint.visibility = View.VISIBLE
        binding.frontRecognizingMask.visibility = View.VISIBLE
        binding.btnRetakeForFront.visibility = View.GONE

        binding.btnTakePhoto.isEnabled = false

        // If a back is still needed, it can be shot while the front is recognized: the preview
        // restarts, the highlight moves to the back and the shutter now shoots the back.
        if (idType.hasBack && ocrViewModel.shouldCaptureBack()) {

          fotoapparat?.start()
          binding.cameraView.visibility = View.VISIBLE
          (binding.layoutFront).isEnabled = false
          (binding.tvFrontLabel).isEnabled = false
          (binding.tvFrontLabel).typeface =
            typefaceRegular

          (binding.layoutBack).isEnabled = true
          (binding.tvBackLabel).isEnabled = true
          (binding.tvBackLabel).typeface =
            typefaceBold

          binding.btnTakePhoto.isEnabled = true
          setCameraControlsVisible(true, false)

          binding.btnTakePhoto.setThrottleClickListener {
            OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, false)
          }
        }
        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()
      }

      // Marks the front as failed and to be captured again. Two-sided types keep the preview
      // running and the shutter on the front; single-sided types hide the preview, show the
      // warning icon and the confirm area.
      3 -> {
        ocrViewModel.setFrontCapturing(true)
        ocrViewModel.setFrontRecognizeFailed(true)

        if (idType.hasBack) {
          fotoapparat?.start()
          binding.cameraView.visibility = View.VISIBLE
          binding.frontRecognizingHint.visibility = View.GONE
          binding.frontRecognizingMask.visibility = View.GONE
          binding.btnRetakeForFront.visibility = View.VISIBLE

          binding.btnTakePhoto.isEnabled =
            true
          binding.btnTakePhoto.setThrottleClickListener {
            OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, true)
          }
        } else {
          fotoapparat?.stop()
          binding.cameraView.visibility = View.GONE
          binding.frontRecognizingHint.visibility = View.GONE
          binding.frontRecognizingMask.visibility = View.GONE
          binding.btnRetakeForFront.visibility = View.VISIBLE

          binding.ivCameraStatus.visibility = View.VISIBLE
          binding.ivCameraStatus.setImageResource(R.mipmap.ic_warning_big)

          binding.btnTakePhoto.isEnabled = true
          setCameraControlsVisible(false, true)
        }
        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()
      }

      // The front is finished. Its done mark shows once it no longer needs capture, and its retake
      // button shows only if the KYC rules allow a front retake.
      4 -> {

        if (idType.hasBack) {

          binding.frontRecognizingHint.visibility = View.GONE
          binding.frontRecognizingMask.visibility = View.GONE
          if (!ocrViewModel.shouldCaptureFront()) {
            binding.btnRetakeForFront.setVisible(kycViewModel.canRetakeFront(idType.type))
            binding.frontDoneMark.visibility = View.VISIBLE
          }

          // Moves straight on to back capture when a back is needed and not yet done.
          if (ocrViewModel.shouldCaptureBack() && !ocrViewModel.isBackDone()) {

            fotoapparat?.start()
            binding.cameraView.visibility = View.VISIBLE
            (binding.layoutFront).isEnabled = false
            (binding.tvFrontLabel).isEnabled = false
            (binding.tvFrontLabel).typeface =
              typefaceRegular

            (binding.layoutBack).isEnabled = true
            (binding.tvBackLabel).isEnabled = true
            (binding.tvBackLabel).typeface =
              typefaceBold

            binding.ivCameraStatus.visibility = View.GONE

            binding.btnTakePhoto.isEnabled = true
            setCameraControlsVisible(true, false)

            binding.btnTakePhoto.setThrottleClickListener {
              OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, false)
            }
          }
          binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
          binding.confirmStateMask.hide()
        } else {
          fotoapparat?.stop()
          binding.cameraView.visibility = View.INVISIBLE

          (binding.layoutFront).isEnabled = false
          (binding.tvFrontLabel).isEnabled = false
          (binding.tvFrontLabel).typeface =
            typefaceRegular

          binding.frontRecognizingHint.visibility = View.GONE
          binding.frontRecognizingMask.visibility = View.GONE

          binding.btnRetakeForFront.show()
          binding.frontDoneMark.visibility = View.VISIBLE

          binding.btnTakePhoto.isEnabled = true
          setCameraControlsVisible(false, true)

          binding.ivCameraStatus.setImageResource(R.mipmap.ic_photo_done)
          binding.ivCameraStatus.visibility = View.VISIBLE

          binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.light_white))
          binding.confirmStateMask.show()
        }
      }

      // The back counterpart of status 1: the preview is stopped and the shutter disabled while
      // the back is highlighted.
      5 -> {
        fotoapparat?.stop()

        binding.cameraView.visibility = View.VISIBLE

        (binding.layoutFront).isEnabled = false
        (binding.tvFrontLabel).isEnabled = false
        (binding.tvFrontLabel).typeface =
          typefaceRegular

        (binding.layoutBack).isEnabled = true
        (binding.tvBackLabel).isEnabled = true
        (binding.tvBackLabel).typeface =
          typefaceBold

        binding.btnRetakeForBack.visibility = View.GONE
        binding.backRecognizingHint.visibility = View.GONE
        binding.backRecognizingMask.visibility = View.GONE

        binding.btnTakePhoto.isEnabled = false

        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()
      }

      // The back is being recognized, so its hint and mask are shown.
      6 -> {
        fotoapparat?.stop()

        binding.cameraView.visibility = View.VISIBLE
        binding.backRecognizingHint.visibility = View.VISIBLE
        binding.backRecognizingMask.visibility = View.VISIBLE
        binding.btnRetakeForBack.visibility = View.GONE

        binding.btnTakePhoto.isEnabled = false

        // If the front still needs capture, the preview restarts and the shutter goes back to the
        // front while the back is recognized.
        if (ocrViewModel.shouldCaptureFront()) {

          fotoapparat?.start()
          binding.cameraView.visibility = View.VISIBLE
          (binding.layoutFront).isEnabled = true
          (binding.tvFrontLabel).isEnabled = true
          (binding.tvFrontLabel).typeface =
            typefaceBold

          (binding.layoutBack).isEnabled = false
          (binding.tvBackLabel).isEnabled = false
          (binding.tvBackLabel).typeface =
            typefaceRegular

          binding.btnTakePhoto.isEnabled = true
          setCameraControlsVisible(true, false)

          binding.btnTakePhoto.setThrottleClickListener {
            OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, true)
          }
        }
        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()
      }

      // Marks the back as failed and to be captured again, keeps the preview running, shows the
      // back retake button and points the shutter at the back.
      7 -> {
        ocrViewModel.setBackCapturing(true)
        ocrViewModel.setBackRecognizeFailed(true)
        fotoapparat?.start()

        binding.cameraView.visibility = View.VISIBLE

        binding.backRecognizingHint.visibility = View.GONE
        binding.backRecognizingMask.visibility = View.GONE

        binding.btnRetakeForBack.visibility = View.VISIBLE

        binding.btnTakePhoto.isEnabled = true
        setCameraControlsVisible(true, false)

        binding.btnTakePhoto.setThrottleClickListener {
          OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, false)
        }
        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
        binding.confirmStateMask.hide()
      }

      // The back is finished, and its retake button follows the KYC back-retake rule.
      8 -> {

        (binding.layoutBack).isEnabled = false
        (binding.tvBackLabel).isEnabled = false
        (binding.tvBackLabel).typeface = typefaceRegular

        binding.backRecognizingHint.visibility = View.GONE
        binding.backRecognizingMask.visibility = View.GONE

        binding.btnRetakeForBack.setVisible(kycViewModel.canRetakeBack(idType.type))
        binding.backDoneMark.visibility = View.VISIBLE

        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.light_white))
        binding.confirmStateMask.show()

        // When the front is neither to be captured nor pending, both sides are finished: the
        // preview is hidden and the confirm area is shown. The done icon becomes a warning icon if
        // the view model reports a warning.
        if ((!ocrViewModel.shouldCaptureFront()) && (!ocrViewModel.isFrontPending())) {

          binding.cameraView.visibility = View.INVISIBLE

          (binding.layoutFront).isEnabled = false
          (binding.tvFrontLabel).isEnabled = false
          (binding.tvFrontLabel).typeface =
            typefaceRegular

          binding.frontRecognizingHint.visibility = View.GONE
          binding.frontRecognizingMask.visibility = View.GONE

          binding.btnRetakeForFront.setVisible(kycViewModel.canRetakeFront(idType.type))

          binding.btnTakePhoto.isEnabled = true
          setCameraControlsVisible(false, true)
          binding.ivCameraStatus.setImageResource(R.mipmap.ic_photo_done)
          binding.ivCameraStatus.visibility = View.VISIBLE
          binding.frontDoneMark.visibility = View.VISIBLE
          if (ocrViewModel.hasWarning()) {
            binding.ivCameraStatus.setImageResource(R.mipmap.ic_warning_big)
          }
        }

        // If the front still needs capture, the preview restarts for it and the light confirm
        // overlay is taken down.
        if (ocrViewModel.shouldCaptureFront()) {

          fotoapparat?.start()
          binding.btnTakePhoto.setThrottleClickListener {
            OcrCameraFragmentPermissionsDispatcher.captureAndUploadWithPermissionCheck(this, true)
          }
          binding.ivCameraStatus.visibility = View.GONE
          binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.dark_black))
          binding.confirmStateMask.hide()
        } else {
          fotoapparat?.stop()
        }
      }

      -1 -> {
        // The preview is hidden and the no-permission icon shown, and the shutter now asks for
        // permission again instead of taking a photo.
        binding.cameraView.visibility = View.INVISIBLE

        binding.ivCameraStatus.show()
        binding.ivCameraStatus.setImageResource(R.mipmap.ic_no_camera_permission)

        binding.btnTakePhoto.setThrottleClickListener {
          OcrCameraFragmentPermissionsDispatcher.resumeCameraWithPermissionCheck(this)
        }
        binding.cameraMask.setMaskColor(ResourceUtils.getColor(R.color.light_white))
        binding.confirmStateMask.show()
      }
    }
  }

  private fun openIdTypePicker() {
    val idTypes = ArrayList(kycViewModel.getIdTypes().map { it.displayName })
    // Refuses to open a second sheet while this one is visible.
    if (idTypePicker?.isVisible == true) return
    idTypePicker = PickerBottomSheet.newInstance(
      idTypes,
      idType.displayName
    )
    // The listener is registered through childFragmentManager with this fragment as owner.
    PickerBottomSheet.setOnItemSelectedListener(childFragmentManager, this, object : PickerBottomSheet.OnItemSelectedListener {
      override fun onItemSelected(position: Int, data: String) {
        // Choosing the current type does nothing. Otherwise idType becomes the first type with
        // that display name, or stays the same if none matches; the labels and layout are redone,
        // and the retakeable sides are cleared.
        if (data == idType.displayName) return
        dataBinding.layoutIdTypeColumn.tvIdTypeName.text = data
        idType =
          kycViewModel.getIdTypes().firstOrNull { it.displayName == data } ?: idType
        updatePhotoLabel()
        updateBackSideLayout(idType.hasBack)
        refreshPhotoStateAndTips()
      }
    })
    idTypePicker?.show(childFragmentManager, "PickerBottomSheet")
  }

  private fun setupListeners() {
    // Sends a tracking event each time the shutter becomes visible.
    binding.btnTakePhoto.setOnVisibilityChangedListener(object :
      VisibleObserveableImageButton.OnVisibilityChangedListener {
      override fun onVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
          Analytics.track(ActionOuterClass.Action.TakeUploadPhotoButtonShow, getPage())
        }
      }
    })
  }

  /**
   * 有反面时隐藏反面相关的 View
   */
  private fun hideBackViews() {
    // Single-sided types skip this, since their back views are never shown.
    if (idType.hasBack) {
      binding.btnRetakeForBack.apply {
        visibility = View.GONE
      }
      binding.backRecognizingHint.apply {
        visibility = View.GONE
      }
      binding.backRecognizingMask.apply {
        visibility = View.GONE
      }
      binding.backDoneMark.apply {
        visibility = View.GONE
      }
    }
  }

  /**
   * 隐藏正面相关的视图
   *
   */
  private fun hideFrontViews() {
    binding.btnRetakeForFront.apply {
      visibility = View.GONE
    }
    binding.frontRecognizingHint.apply {
      visibility = View.GONE
    }
    binding.frontRecognizingMask.apply {
      visibility = View.GONE
    }
    binding.frontDoneMark.apply {
      visibility = View.GONE
    }
  }

  override fun initViewBinding(binding: FragmentOcrCameraBinding) {
    // Stores the binding and typefaces that the rest of the fragment reads, wires both retake
    // buttons, and shows the KYC tips.
    Analytics.track(
      ActionOuterClass.Action.EnterSubPage,
      params = mapOf("subPage" to "TakePhoto")
    )
    reportCameraAccess()
    this.binding = binding

    typefaceBold = requireContext().getTypeface("bold")
    typefaceRegular = requireContext().getTypeface("regular")

    binding.btnRetakeForFront.setThrottleClickListener {

      Analytics.track(
        ActionOuterClass.Action.RetakeClick,
        params = mapOf(
          "side" to "front",
          "IDType" to idType.type
        )
      )

      // Only the stored URL is cleared. Both restoreCachedPhotos and saveIcPhotosToKyc then treat
      // the front as absent.
      kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto?.url =
        null

      binding.btnRetakeForFront.visibility = View.GONE

      ocrViewModel.setFrontRecognizeFailed(false)
      ocrViewModel.setFrontCapturing(true)
      // May rebuild the camera through the permission path. Status 0 then restarts front capture.
      OcrCameraFragmentPermissionsDispatcher.resumeCameraWithPermissionCheck(this)

      ocrViewModel.status.value = 0
      binding.ivCameraStatus.visibility = View.GONE
      binding.btnRetakeForFront.visibility = View.GONE
      binding.frontDoneMark.visibility = View.GONE

      idType.placeholderDrawable?.let { placeholder ->
        binding.ivFront.setImageResource(ResourceUtils.getDrawableId(placeholder.first))
      }
    }

    binding.btnRetakeForBack.setThrottleClickListener {
      Analytics.track(
        ActionOuterClass.Action.RetakeClick,
        params = mapOf(
          "side" to "back",
          "IDType" to idType.type
        )
      )
      val icBackPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto
      // Only the stored URL is cleared, so the back counts as absent from now on.
      icBackPhoto?.url = null
      binding.btnRetakeForBack.visibility = View.GONE
      ocrViewModel.setBackRecognizeFailed(false)
      ocrViewModel.setBackCapturing(true)
      binding.ivCameraStatus.visibility = View.GONE

      idType.placeholderDrawable?.second?.let { imageName ->
        binding.ivBack.setImageResource(ResourceUtils.getDrawableId(imageName))
      }

      binding.btnRetakeForBack.visibility = View.GONE
      binding.backDoneMark.visibility = View.GONE

      OcrCameraFragmentPermissionsDispatcher.resumeCameraWithPermissionCheck(this)
      // If the front is still pending recognition, status 2 lets the back be shot meanwhile;
      // otherwise 4 leads into back capture through its shouldCaptureBack check.
      if (ocrViewModel.isFrontPending()) ocrViewModel.status.value =
        2
      else ocrViewModel.status.value =
        4
    }
    setupListeners()

    updateKycTips()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      idType =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          it.getSerializable(FRAGMENT_ARGUMENT_ID_TYPE, IDType::class.java)
        } else {
          it.getSerializable(FRAGMENT_ARGUMENT_ID_TYPE) as IDType
        } ?: IDType("UNK", "")
      isRetake = it.getBoolean(FRAGMENT_ARGUMENT_IS_RETAKE)
      // Puts the KYC tracking user info into this fragment's own arguments under
      // "user_info_for_bury_point". The activity-scoped view model can be reached here because the
      // fragment is attached by onCreate.
      it.putSerializable("user_info_for_bury_point", kycViewModel.userInfoForBuryPoint)
    }
  }

  fun handlePermissionRequest(request: permissions.dispatcher.PermissionRequest) {
    // Goes ahead with the pending permission request at once, without showing a rationale first.
    request.proceed()
  }

  override fun onResume() {
    super.onResume()

    // Repaints the current status so that the new Fotoapparat instance created in onStart is
    // started or stopped to match it.
    ocrViewModel.status.value?.let {
      updateUiForStatus(it)
    }
  }
}
