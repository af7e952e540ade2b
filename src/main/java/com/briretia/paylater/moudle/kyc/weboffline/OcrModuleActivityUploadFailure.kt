/*
 * Handles a failed ID photo upload for either side. It clears that side's upload flag, posts a
 * failure state, refreshes the UI and shows a non-cancelable error popup. It then records a
 * failure analytics event and deletes the local image file.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import timber.log.Timber
import java.io.File
import proto.ActionOuterClass
import proto.EventOuterClass

internal fun OcrModuleActivity.handlePhotoUploadFailure(
    isFront: Boolean,
    imageFile: File,
    code: String?,
    message: String?
) {
    resetUploadFlag(isFront = isFront)
    // postValue queues the state for the main thread, so observers may see it after this function
    // returns.
    getOcrModuleViewModel().getUploadState().postValue(if (isFront) 3 else 7)
    refreshUiState()
    // A null message falls back to the generic upload-failed text, and the OK action does nothing
    // beyond closing.
    CommonPopup.Builder(this@handlePhotoUploadFailure)
        .setContent(message ?: ResourceUtils.getString(R.string.ocr_upload_failed))
        .setPositiveText(ResourceUtils.getString(R.string.ok))
        .setErrorType("ApplicationError")
        .setCancelable(false)
        .setPositiveAction {}
        .show(this@handlePhotoUploadFailure)
    Analytics.track(
        action = ActionOuterClass.Action.PhotoUploadResult,
        statusMessage = AnalyticsStatusMessage(
            EventOuterClass.StatusMessage.Status.Failure,
            message = message,
            code = code
        ),
        params = mapOf(
            "side" to if (isFront) "front" else "back",
            "IDType" to getIdType().type
        )
    )
    // File.delete returns false on failure rather than throwing, so only exceptions are logged
    // here.
    try {
        imageFile.delete()
    } catch (e: Exception) {
        Timber.e(e)
    }
}
