package iqacamera

import android.graphics.Bitmap
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.core.bridge.bean.IDType
import com.briretia.paylater.moudle.kyc.newocr.contract.RetakeType
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraConfig
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraService

/** What the ID-card camera page with the image-quality check shows. */
data class IqaCameraUiState(
    val isIDTypePickerVisible: Boolean = false,
    val idTypeSelector: IdTypeSelectorState? = null,
    val bottomTips: BottomTipState? = null,
    val areBothSidesReady: Boolean = false,
    val showTakePhotoBtn: Boolean = false,
    val cameraState: CameraState = CameraState.Idle,
    val frontCardState: IdCardState = IdCardState(),
    /** Null for an ID type without a back side. */
    val backCardState: IdCardState? = null,
) : MviState

data class IdTypeSelectorState(
    val shouldShowIdTypePicker: Boolean,
    val isIdTypeSelectorEnable: Boolean,
    val isTakePhotoEnable: Boolean,
    val idType: IDType,
)

/** The tip under the camera: whether a tap on the page takes the photo, after how many failed scans, its text. */
data class BottomTipState(
    val forcePageClickTakePhoto: Boolean,
    val maxRetryTimes: Int,
    val tipText: String,
    val showTip: Boolean,
)

/** One side of the card: its photo (url or bitmap, else the placeholder), label and buttons. */
data class IdCardState(
    val imageUrl: String? = null,
    val imageBitmap: Bitmap? = null,
    val placeholderDrawableRes: Int = 0,
    val photoLabel: String = "",
    val showProgress: Boolean = false,
    val showCheckMark: Boolean = false,
    val enableRetakeBtn: Boolean = false,
    val showRetakeBtn: Boolean = false,
    val enableTakePhotoBtn: Boolean = false,
    val showTakePhotoBtn: Boolean = false,
    val enableBackSensor: Boolean = false,
)

sealed class CameraState {
    object Idle : CameraState()
    object Uploading : CameraState()
    object Completed : CameraState()
    /** The camera runs with [config]. */
    data class Preview(val config: OcrCameraConfig) : CameraState()
}

sealed class IqaCameraAction : MviAction {
    data class StartCapture(val ocrCameraService: OcrCameraService) : IqaCameraAction()
    data class InitService(val ocrCameraService: OcrCameraService) : IqaCameraAction()
    data class SelectIdType(val displayName: String, val isRetaking: Boolean, val ocrCameraService: OcrCameraService) : IqaCameraAction()
    data class Retake(val retakeType: RetakeType, val ocrCameraService: OcrCameraService) : IqaCameraAction()
    object Confirm : IqaCameraAction()
    object RetryOcrAnalysis : IqaCameraAction()
    data class ManualCapture(val ocrCameraService: OcrCameraService) : IqaCameraAction()
    data class CameraReady(val ocrCameraService: OcrCameraService) : IqaCameraAction()
}

sealed class IqaCameraEffect : MviEvent {
    /** The photos are done: the OCR fields (if read) and the photos by their field key. */
    data class Finish(val ocrResult: Map<String, Any>?, val photos: Map<String, IcPhoto?>) : IqaCameraEffect()
    object LicenceExpired : IqaCameraEffect()
    object LicenceFailed : IqaCameraEffect()
}
