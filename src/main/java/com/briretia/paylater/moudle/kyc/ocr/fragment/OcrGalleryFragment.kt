/*
 * Lets the user pick photos of an ID document from device storage for the front and, when the
 * selected ID type has one, the back, and then sends each photo for recognition. Each picked URI
 * goes through a preview dialog, is compressed into app storage on an IO coroutine, is
 * face-checked (front side only) and is handed to OcrModuleViewModel.recognizePhoto. The integer
 * in ocrViewModel.status is the shared state for both photo slots: code posts a value and the
 * observer registered in initData redraws the slots through applyState. Photo paths and URLs are
 * mirrored between the activity-scoped KycViewModel and the fragment-scoped OcrModuleViewModel.
 * When the user finishes, the fragment returns the ID type and photo source to its parent through
 * a fragment result.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.briretia.paylater.utils.ImageLoader.load
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.ResourceUtils.getDrawableId as drawableRes
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.setThrottleClickListener as setDebouncedClick
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.visible as show
import com.briretia.core.utils.ResourceUtils.getString as string
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.moudle.credit.ui.camera.ImageCompressException
import com.briretia.paylater.moudle.credit.ui.camera.ImageErrorCode
import com.briretia.paylater.moudle.credit.ui.camera.ImageUtil
import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.utils.ImageLoader
import picker.PickerBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proto.ActionOuterClass.Action
import proto.EventOuterClass
import timber.log.Timber
import app.paylater.binding.FragmentOcrGalleryBinding

class OcrGalleryFragment : BaseOcrFragment<FragmentOcrGalleryBinding>() {

    /**
     * Obtained with activityViewModels, so the ID types, user info and photo fields it holds are
     * shared with other fragments of the host activity; ocrViewModel below comes from viewModels
     * and is scoped to this fragment only, which is why syncPhotoState copies stored photos back
     * into it.
     */
    private val kycViewModel: KycViewModel by activityViewModels()

    private val ocrViewModel: OcrModuleViewModel by viewModels()

    /**
     * Both launchers are assigned in onCreate and used from click listeners set in
     * initViewBinding, so they must not be touched before onCreate has run.
     */
    private lateinit var frontPhotoLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var backPhotoLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Local content URIs of the last successfully compressed picks; applyState loads these in
     * preference to the stored remote URL, so a fresh pick is shown from the device rather than
     * re-downloaded.
     */
    private var frontUri : Uri?=null
    private var backUri : Uri?=null
    /**
     * Holds the "UNK" default until onCreate reads the argument, and is later replaced by a
     * selection in the ID type picker.
     */
    private var idType: IDType = IDType("UNK", "")
    /**
     * Read from the arguments; when true, initData clears both photos before restoring state, so
     * the old photos are not shown again.
     */
    private var isRetake = false
    /**
     * Kept so showIdTypePicker can return early while a sheet is already visible, instead of
     * stacking a second one.
     */
    private var pickerBottomSheet: PickerBottomSheet? = null

    /**
     * Both helpers return null whenever userInfoForBuryPoint is null, and callers pass that null
     * straight on.
     */
    private fun businessLine() = kycViewModel.userInfoForBuryPoint?.businessLine
    private fun creditApplicationId() = kycViewModel.userInfoForBuryPoint?.creditApplicationId

    /**
     * Copies each side into KycViewModel only when both its path and URL are non-empty; for
     * example, a complete front and a back with no URL yields a map with just "icFrontPhoto". When
     * neither side is complete, nothing is written and existing fields stay as they are.
     */
    private fun storeUploadedPhotos() {
        val photos = mutableMapOf<String, Any>()
        if (!ocrViewModel.frontPhotoPath.isNullOrEmpty() && !ocrViewModel.frontPhotoUrl.isNullOrEmpty()) {
            photos["icFrontPhoto"] = IcPhoto(ocrViewModel.frontPhotoPath, ocrViewModel.frontPhotoUrl)
        }
        if (!ocrViewModel.backPhotoPath.isNullOrEmpty() && !ocrViewModel.backPhotoUrl.isNullOrEmpty()) {
            photos["icBackPhoto"] = IcPhoto(ocrViewModel.backPhotoPath, ocrViewModel.backPhotoUrl)
        }
        if (photos.isNotEmpty()) {
            // The first write installs the map; later writes merge into it, replacing keys of the
            // same name and keeping any others.
            if (kycViewModel.getIcPhotoFields() == null) {
                kycViewModel.setIcPhotoFields(photos)
            } else {
                kycViewModel.getIcPhotoFields()?.putAll(photos)
            }
        }
    }

    /**
     * The back label is only set when the type has a back side and a second label exists;
     * otherwise the back label keeps whatever text it already had.
     */
    private fun updatePhotoLabels() {
        idType.photoLabel?.let {
            dataBinding.includeFront.tvLabel.text = it.first
            if (idType.hasBack && it.second != null) {
                dataBinding.includeBack.tvLabel.text = it.second
            }
        }
    }

    /**
     * The ocrAnalysis flag defaults to true when the module or its control is missing. With
     * analysis on, the result arrives later through the ocrResult or ocrError observers in
     * initData; with it off, the photos are stored and the same result bundle as the ocrResult
     * observer is sent at once.
     */
    private fun onNext() {
        val ocrSwitch =
            kycViewModel.getCreditApplicationModule()?.moduleControl?.ocrAnalysis ?: true
        if (ocrSwitch) {
            ocrViewModel.submitOcrAnalysis(idType, businessLine(), creditApplicationId())
        } else {
            storeUploadedPhotos()
            val data = Bundle().apply {
                putBoolean("fragment_action_next", true)
                putSerializable("fragment_argument_id_type", idType)
                putString("icPhotoSource", "UPLOAD_FROM_GALLERY")
            }
            // The parent reads this request key, and the keys in the bundle must match those used
            // by the ocrResult observer and by onCreate.
            setFragmentResult("fragment_request_key_camera_gallery", data)
        }
    }

    /**
     * The placeholder pair holds the front drawable name first and the back one second.
     */
    private fun backPlaceholderRes() = drawableRes(idType.placeholderDrawable?.second)

    private fun frontPlaceholderRes() = drawableRes(idType.placeholderDrawable?.first)

    /**
     * An AtomeHttpException shows the server message, or a generic recognition-failed text when
     * that message is empty; its only button clears both sides and resets the slots. Any other
     * error gets a network popup whose retry calls onNext again with the same photos, while cancel
     * clears them. Neither popup can be dismissed without pressing a button.
     */
    private fun handleOcrAnalysisError(e: Throwable, msg: String?) {
        if (e is AtomeHttpException) {
            CommonPopup.Builder(requireContext())
                .setContent(if (msg.isNullOrEmpty()) string(R.string.ocr_gallery_recoginze_failed) else msg)
                .setPositiveText(string(R.string.string_re_upload))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .setPositiveAction {
                    resetPhotos()
                    applyState(0)
                }
                .show(requireContext())
        } else {
            CommonPopup.Builder(requireContext())
                .setContent(string(R.string.general_network_error_popup))
                .setPositiveText(string(R.string.try_again))
                .setNegativeText(string(R.string.paylater_cancel))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .setNegativeAction {
                    resetPhotos()
                    applyState(0)
                }.setPositiveAction {
                    onNext()
                }.show(requireContext())
        }
    }

    /**
     * The selector row appears only when there is more than one ID type; it is disabled when the
     * ID type field is marked non-editable, and it stays enabled when that field is missing.
     */
    private fun initIDTypeLayoutIfNeed() {
        if (kycViewModel.getIdTypes().size > 1) {
            dataBinding.layoutIdTypeColumn.root.show()
            dataBinding.layoutIdTypeColumn.idTypeSelector.isEnabled = kycViewModel.getIdTypeField()?.editable ?: true
            dataBinding.layoutIdTypeColumn.tvIdTypeValue.text = idType.displayName
            dataBinding.layoutIdTypeColumn.idTypeSelector.setDebouncedClick { showIdTypePicker() }
        } else {
            dataBinding.layoutIdTypeColumn.root.hide()
        }
    }

    /**
     * Overwrites the OCR model's paths and URLs with the stored ones, including with nulls, so
     * that model never keeps values KycViewModel no longer has. A side counts as present only when
     * both its path and URL are non-empty.
     */
    private fun syncPhotoState() {
        // Restore uploaded photo paths and URLs from KycViewModel into OcrModuleViewModel
        val frontPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto
        val backPhoto = kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto
        ocrViewModel.frontPhotoPath = frontPhoto?.path
        ocrViewModel.frontPhotoUrl = frontPhoto?.url
        ocrViewModel.backPhotoPath = backPhoto?.path
        ocrViewModel.backPhotoUrl = backPhoto?.url

        val hasFront = !ocrViewModel.frontPhotoPath.isNullOrEmpty() && !ocrViewModel.frontPhotoUrl.isNullOrEmpty()
        val hasBack = !ocrViewModel.backPhotoPath.isNullOrEmpty() && !ocrViewModel.backPhotoUrl.isNullOrEmpty()

        if (hasFront) {
            ocrViewModel.setFrontCapturing(false)
            // The front state is set at once, while the back state below is posted, so it is
            // applied on a later main-thread pass after the front one.
            ocrViewModel.status.value = 4
        }
        // A stored back photo is ignored when the current ID type has no back side.
        if (idType.hasBack && hasBack) {
            ocrViewModel.setBackCapturing(false)
            ocrViewModel.status.postValue(8)
        }

        updateBackVisibility()
        ocrViewModel.idType = idType.type
    }

    /**
     * Opens the picker by itself only when there are at least two ID types and neither side has a
     * complete photo, so a user who has already uploaded is not prompted again.
     */
    private fun showPickerIfNeeded() {
        if (kycViewModel.getIdTypes().size < 2) return
        val hasFront = !ocrViewModel.frontPhotoPath.isNullOrEmpty() && !ocrViewModel.frontPhotoUrl.isNullOrEmpty()
        val hasBack = !ocrViewModel.backPhotoPath.isNullOrEmpty() && !ocrViewModel.backPhotoUrl.isNullOrEmpty()
        if (!hasFront && !hasBack) {
            showIdTypePicker()
        }
    }

    /**
     * The stored back photo is dropped only when KycViewModel allows a retake for this type;
     * otherwise it stays. In both cases the OCR model is given the current type.
     */
    private fun clearBackPhoto() {
        if (kycViewModel.canRetakeBack(idType.type)) {
            kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto = null
            ocrViewModel.clearBackPhoto()
        }
        ocrViewModel.idType = idType.type
    }

    /**
     * Same rule as clearBackPhoto, applied to the front photo with canRetakeFront.
     */
    private fun clearFrontPhoto() {
        if (kycViewModel.canRetakeFront(idType.type)) {
            kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto = null
            ocrViewModel.clearFrontPhoto()
        }
        ocrViewModel.idType = idType.type
    }

    private fun resetPhotos() {
        clearFrontPhoto()
        clearBackPhoto()
    }

    /**
     * The dashed divider shows when either the KYC tip or the compliance text is shown, and hides
     * only when both are hidden.
     */
    private fun bindComplianceTip() {
        val tipPair = BridgeManager.instance.config.getKycTip()
        val isCompliant = BridgeManager.instance.config.shouldShowCompliance(businessLine().orEmpty())
        dataBinding.dashLine.setVisible(tipPair.first || isCompliant)
        dataBinding.layoutKycTip.root.setVisible(tipPair.first)
        dataBinding.layoutKycTip.ivTip.setImageResource(tipPair.second)
        dataBinding.tvCompliance.setVisible(isCompliant)
    }

    /**
     * Each case sets every view of its side, so moving between states never leaves views over from
     * the previous state. Values not listed here change nothing. For example, status 4 hides the
     * mask and loading view and loads frontUri, or the stored front URL when no local pick exists.
     */
    private fun applyState(state: Int) {
        when (state) {
            // reset both sides to their default state
            -1, 0 -> {
                // The reset state is built by running the two per-side default states in turn.
                applyState(9)
                applyState(10)
            }
            // front: uploading
            2 -> {
                dataBinding.includeFront.layoutUpload.isEnabled = false
                dataBinding.includeFront.loadingView.visibility = View.VISIBLE
                dataBinding.includeFront.photoMask.visibility = View.VISIBLE
                dataBinding.includeFront.btnRetake.visibility = View.GONE
                dataBinding.includeFront.uploadHint.visibility = View.GONE
                dataBinding.includeFront.uploadIcon.visibility = View.GONE
                dataBinding.includeFront.successFrame.visibility = View.GONE
            }
            // front: default
            9 -> {
                dataBinding.includeFront.layoutUpload.isEnabled = true
                dataBinding.includeFront.btnRetake.visibility = View.GONE
                dataBinding.includeFront.loadingView.visibility = View.GONE
                dataBinding.includeFront.photoMask.visibility = View.VISIBLE
                dataBinding.includeFront.successIcon.visibility = View.GONE
                dataBinding.includeFront.successFrame.visibility = View.GONE
                // Restores the placeholder because an earlier uploaded state may have loaded a
                // photo into this view.
                dataBinding.includeFront.ivPhoto.setImageResource(frontPlaceholderRes())
                dataBinding.includeFront.uploadIcon.visibility = View.VISIBLE
                dataBinding.includeFront.uploadHint.visibility = View.VISIBLE
            }
            // front: uploaded
            4 -> {
                dataBinding.includeFront.layoutUpload.isEnabled = false
                dataBinding.includeFront.loadingView.visibility = View.GONE
                dataBinding.includeFront.photoMask.visibility = View.GONE
                dataBinding.includeFront.successFrame.visibility = View.VISIBLE
                dataBinding.includeFront.btnRetake.show()
                dataBinding.includeFront.successIcon.visibility = View.VISIBLE
                load(dataBinding.includeFront.ivPhoto, frontUri ?: ocrViewModel.frontPhotoUrl, frontPlaceholderRes())
                // This overrides the show() call above, so the retake button stays hidden when
                // KycViewModel does not allow retaking the front photo.
                dataBinding.includeFront.btnRetake.setVisible(
                    kycViewModel.canRetakeFront(idType.type)
                )
                dataBinding.includeFront.uploadIcon.visibility = View.GONE
                dataBinding.includeFront.uploadHint.visibility = View.GONE
            }
            // back: uploading
            6 -> {
                dataBinding.includeBack.layoutUpload.isEnabled = false
                dataBinding.includeBack.loadingView.visibility = View.VISIBLE
                dataBinding.includeBack.photoMask.visibility = View.VISIBLE
                dataBinding.includeBack.successFrame.visibility = View.GONE
                dataBinding.includeBack.btnRetake.visibility = View.GONE
                dataBinding.includeBack.uploadHint.visibility = View.GONE
                dataBinding.includeBack.uploadIcon.visibility = View.GONE
            }
            // back: default
            10 -> {
                dataBinding.includeBack.layoutUpload.isEnabled = true
                dataBinding.includeBack.btnRetake.visibility = View.GONE
                dataBinding.includeBack.loadingView.visibility = View.GONE
                dataBinding.includeBack.photoMask.visibility = View.VISIBLE
                dataBinding.includeBack.successIcon.visibility = View.GONE
                dataBinding.includeBack.successFrame.visibility = View.GONE
                dataBinding.includeBack.ivPhoto.setImageResource(backPlaceholderRes())
                dataBinding.includeBack.uploadIcon.visibility = View.VISIBLE
                dataBinding.includeBack.uploadHint.visibility = View.VISIBLE
            }
            // back: uploaded
            8 -> {
                dataBinding.includeBack.layoutUpload.isEnabled = false
                dataBinding.includeBack.loadingView.visibility = View.GONE
                dataBinding.includeBack.photoMask.visibility = View.GONE
                dataBinding.includeBack.successFrame.visibility = View.VISIBLE
                dataBinding.includeBack.btnRetake.setVisible(
                    kycViewModel.canRetakeBack(idType.type)
                )
                dataBinding.includeBack.successIcon.visibility = View.VISIBLE
                load(dataBinding.includeBack.ivPhoto, backUri ?: ocrViewModel.backPhotoUrl, backPlaceholderRes())
                dataBinding.includeBack.uploadHint.visibility = View.GONE
                dataBinding.includeBack.uploadIcon.visibility = View.GONE
            }
        }
    }

    /**
     * The listener is registered on the child fragment manager with this fragment as owner, so a
     * selection is delivered only while the fragment is active.
     */
    private fun showIdTypePicker() {
        val typeNames = kycViewModel.getIdTypes().map { it.displayName }
        if (pickerBottomSheet != null && pickerBottomSheet?.isVisible == true) return
        pickerBottomSheet = PickerBottomSheet.newInstance(
            ArrayList(typeNames),
            idType.displayName
        )
        PickerBottomSheet.setOnItemSelectedListener(
            fragmentManager = childFragmentManager,
            owner = this,
            listener = object : PickerBottomSheet.OnItemSelectedListener {
                override fun onItemSelected(position: Int, data: String) {
                    // Picking the name already shown does nothing. A different name is matched
                    // against the type list, and the current type is kept when no match is found;
                    // both photos are then cleared because they belong to the old type.
                    if (data != idType.displayName) {
                        dataBinding.layoutIdTypeColumn.tvIdTypeValue.text = data
                        idType = kycViewModel.getIdTypes().find { it.displayName == data } ?: idType
                        updateBackVisibility()
                        updatePhotoLabels()
                        resetPhotos()
                        // Posting 0 makes the status observer reset both slots to their default
                        // look.
                        ocrViewModel.status.postValue(0)
                    }
                }
            }
        )
        pickerBottomSheet?.show(childFragmentManager, "PickerBottomSheet")
    }

    /**
     * The result listener is registered before the preview is shown, so the result under
     * "ocr_fragment_request_gallery" cannot be missed. The callback receives the "file_uri" entry,
     * which may be null.
     */
    private fun pickPhoto(uri: Uri, callback: (Uri?) -> Unit) {
        childFragmentManager.setFragmentResultListener(
            "ocr_fragment_request_gallery",
            this
        ) { key, bundle ->
            val fileUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("file_uri", Uri::class.java)
            } else {
                bundle.getParcelable("file_uri")
            }
            callback(fileUri)
        }
        OcrPhotoPreviewFragment
            .newInstance(uri)
            .show(childFragmentManager, "OcrPhotoPreviewFragment")
    }
    /**
     * Hides the whole back slot for ID types without a back side, which also removes its upload
     * and retake buttons.
     */
    private fun updateBackVisibility() {
        dataBinding.includeBack.root.visibility = if (idType.hasBack) View.VISIBLE else View.GONE
    }

    /**
     * For a retake, the photos are cleared before syncPhotoState runs, so the sync reads the
     * cleared data and the status starts at 0. The observers are registered after the sync, so the
     * status observer picks up the value the sync has just set.
     */
    override fun initData() {
        initIDTypeLayoutIfNeed()
        if (isRetake) {
            resetPhotos()
            ocrViewModel.status.value = 0
        }
        syncPhotoState()
        showPickerIfNeeded()
        ocrViewModel.status.observe(this) {
            applyState(it)
            Timber.tag("OcrModuleViewModel").d("Status->:$it")
        }
        // A retake request from the view model resets both sides the same way as choosing a
        // different ID type.
        ocrViewModel.retakeEvent.observe(this) {
            resetPhotos()
            ocrViewModel.status.postValue(0)
        }
        // The OCR result is applied to KycViewModel before the photos are stored and the result is
        // sent, so the parent receives data that is already updated.
        ocrViewModel.ocrResult.observe(this) {
            kycViewModel.applyOcrResult(it)
            storeUploadedPhotos()
            val data = Bundle().apply {
                putBoolean("fragment_action_next", true)
                putSerializable("fragment_argument_id_type", idType)
                putString("icPhotoSource", "UPLOAD_FROM_GALLERY")
            }
            setFragmentResult("fragment_request_key_camera_gallery", data)
        }
        ocrViewModel.ocrError.observe(this) {
            handleOcrAnalysisError(it.first, it.second)
        }
        ocrViewModel.nextEnabled.observe(this) {
            dataBinding.btnNext.isEnabled = it
        }
        // Only a false value shows the toast; true is ignored.
        ocrViewModel.faceDetectLiveData.observe(this) {
            if (!it) {
                ToastUtils.showToast(string(R.string.face_not_detected), ToastType.FAIL)
            }
        }
        bindComplianceTip()
    }

    override fun getLayoutId(): Int = R.layout.fragment_ocr_gallery

    /**
     * Both upload slots open the system document picker limited to JPEG and PNG MIME types and
     * record which side was tapped.
     */
    override fun initViewBinding(binding: FragmentOcrGalleryBinding) {
        Analytics.track(Action.EnterSubPage, params = mapOf("subPage" to "UploadPhoto"))
        updatePhotoLabels()
        dataBinding.includeFront.layoutUpload.setDebouncedClick {
            frontPhotoLauncher.launch(arrayOf("image/jpeg", "image/jpg", "image/png"))
            Analytics.track(
                Action.TakeUploadPhotoClick,
                params = mapOf(
                    "side" to "front",
                    "IDType" to idType.type
                ))
        }
        dataBinding.includeBack.layoutUpload.setDebouncedClick {
            backPhotoLauncher.launch(arrayOf("image/jpeg", "image/jpg", "image/png"))
            Analytics.track(
                Action.TakeUploadPhotoClick,
                params = mapOf(
                    "side" to "back",
                    "IDType" to idType.type
                ))
        }
        // Nulling the URL makes the front photo count as absent in later hasFront checks, even
        // when clearFrontPhoto keeps the photo object because retakes are not allowed. Status 9 is
        // posted before the picker opens, so the slot shows its default look while the user
        // chooses.
        dataBinding.includeFront.btnRetake.setDebouncedClick {
            // Clear the front photo URL when user wants to retake
            kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto?.let { photo ->
                photo.url = null
            }
            it.visibility = View.GONE
            ocrViewModel.setFrontRecognizeFailed(false)
            ocrViewModel.setFrontCapturing(true)
            clearFrontPhoto()
            ocrViewModel.status.postValue(9)
            frontPhotoLauncher.launch(arrayOf("image/jpeg", "image/jpg", "image/png"))
            Analytics.track(
                Action.RetakeClick,
                params = mapOf(
                    "side" to "front",
                    "IDType" to idType.type
                )
            )
        }
        // Mirrors the front retake flow for the back side, using status 10 and the back launcher.
        dataBinding.includeBack.btnRetake.setDebouncedClick {
            // Clear the back photo URL when user wants to retake
            kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto?.let { photo ->
                photo.url = null
            }
            it.visibility = View.GONE
            ocrViewModel.setBackRecognizeFailed(false)
            ocrViewModel.setBackCapturing(true)
            clearBackPhoto()
            ocrViewModel.status.postValue(10)
            backPhotoLauncher.launch(arrayOf("image/jpeg", "image/jpg", "image/png"))
            Analytics.track(
                Action.RetakeClick,
                params = mapOf(
                    "side" to "back",
                    "IDType" to idType.type
                )
            )
        }
        dataBinding.btnNext.setDebouncedClick {
            Analytics.track(Action.NextClick)
            onNext()
        }
    }

    /**
     * registerForActivityResult has to be called before the fragment is started, so both launchers
     * are registered here. A missing or null ID type argument falls back to the "UNK" type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            idType =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable(
                        "fragment_argument_id_type",
                        IDType::class.java
                    )
                } else {
                    bundle.getSerializable("fragment_argument_id_type") as IDType
                } ?: IDType("UNK", "")
            isRetake = bundle.getBoolean("fragment_argument_is_retake")
        }
        // Front flow: picked URI, then preview dialog, then an IO coroutine that posts the
        // uploading state, compresses into filesDir, keeps the URI and face-checks the decoded
        // bitmap before recognition. A cancelled pick leaves uri null and nothing happens.
        frontPhotoLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let { fileUri ->
                pickPhoto(fileUri) { fileUri ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        // postValue is used because this code runs on an IO thread, where setValue
                        // is not allowed.
                        ocrViewModel.status.postValue(2)
                        // A null URI from the preview ends the coroutine here, before any
                        // compression.
                        val result = ImageUtil.compressBitmap(fileUri ?: return@launch, outputDir = requireContext().filesDir)
                        result.onSuccess { file ->
                            frontUri = fileUri
                            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                            if (ocrViewModel.hasFace(bitmap)) {
                                ocrViewModel.recognizePhoto(
                                    file = file,
                                    businessLine = businessLine(),
                                    isFront = true,
                                    idType = idType,
                                    source = "UPLOAD_FROM_GALLERY"
                                )
                            } else {
                                // Views, toasts and the photo reset must run on the main thread,
                                // so the failure handling switches dispatcher before it runs.
                                withContext(Dispatchers.Main) {
                                    clearFrontPhoto()
                                    applyState(9)
                                    ToastUtils.showToast(string(R.string.face_not_detected),ToastType.FAIL)
                                    Analytics.track(
                                        Action.PhotoUploadResult,
                                        statusMessage = AnalyticsStatusMessage(
                                            status = EventOuterClass.StatusMessage.Status.Failure,
                                            message = ImageErrorCode.FACE_NOT_FOUND.toString()
                                        ),
                                        params = mapOf(
                                            "side" to "front",
                                            "IDType" to idType.type
                                        )
                                    )
                                }
                            }
                        }.onFailure {
                            withContext(Dispatchers.Main) {
                                clearFrontPhoto()
                                applyState(9)
                                ToastUtils.showToast(it.message,ToastType.FAIL)
                                Analytics.track(
                                    Action.PhotoUploadResult,
                                    statusMessage = AnalyticsStatusMessage(
                                        status = EventOuterClass.StatusMessage.Status.Failure,
                                        message = if (it is ImageCompressException) it.code.toString() else it.message
                                    ),
                                    params = mapOf(
                                        "side" to "front",
                                        "IDType" to idType.type
                                    )
                                )
                            }
                        }

                    }
                }
            }
        }
        // Back flow: the same steps as the front, but with uploading state 6, default state 10 and
        // no face check before recognition.
        backPhotoLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let { fileUri ->
                pickPhoto(fileUri) { fileUri ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        ocrViewModel.status.postValue(6)
                        val result = ImageUtil.compressBitmap(fileUri ?: return@launch, outputDir = requireContext().filesDir)
                        result.onSuccess { file ->
                            backUri = fileUri
                            ocrViewModel.recognizePhoto(
                                file = file,
                                businessLine = businessLine(),
                                isFront = false,
                                idType = idType,
                                source = "UPLOAD_FROM_GALLERY"
                            )
                        }.onFailure {
                            withContext(Dispatchers.Main) {
                                clearBackPhoto()
                                applyState(10)
                                ToastUtils.showToast(it.message,ToastType.FAIL)
                                Analytics.track(
                                    Action.PhotoUploadResult,
                                    statusMessage = AnalyticsStatusMessage(
                                        status = EventOuterClass.StatusMessage.Status.Failure,
                                        message = if (it is ImageCompressException) it.code.toString() else it.message
                                    ),
                                    params = mapOf(
                                        "side" to "back",
                                        "IDType" to idType.type
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {


        /**
         * The argument keys written here are the ones onCreate reads back.
         */
        fun newInstance(
            idType: IDType,
            isRetake: Boolean
        ): OcrGalleryFragment {
            return OcrGalleryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("fragment_argument_id_type", idType)
                    putBoolean("fragment_argument_is_retake", isRetake)
                }
            }
        }
    }

}
