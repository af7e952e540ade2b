/*
 * Handles a successful ID photo upload. It clears the side's upload flag, stores the returned path
 * and URL for that side, and copies OCR name and ID number into the user info from
 * getBuryPointInfo. Then it posts the next upload state, logs a success event, and deletes the
 * local image.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import timber.log.Timber
import java.io.File
import proto.ActionOuterClass
import proto.EventOuterClass

internal fun OcrModuleActivity.handlePhotoUploadSuccess(
    result: PhotoResponse?,
    isFront: Boolean,
    imageFile: File
) {
    resetUploadFlag(isFront = isFront)

    // A null result leaves both path and URL unchanged for that side.
    if (result != null) {
        if (isFront) {
            getOcrModuleViewModel().setFrontPath(result.path)
            getOcrModuleViewModel().setFrontUrl(result.url)
        } else {
            getOcrModuleViewModel().setBackPath(result.path)
            getOcrModuleViewModel().setBackUrl(result.url)
        }
    }

    // Null OCR fields keep existing values. If userInfo is missing, a new PersonalInfo is
    // attached, but it is only filled locally when getBuryPointInfo returns null.
    result?.ocrResult?.let { ocrResult ->
        Timber.d("ocrResult = $ocrResult")
        val point = getKycViewModel().getBuryPointInfo()
        val userInfo = point?.userInfo ?: PersonalInfo().also {
            getKycViewModel().getBuryPointInfo()?.userInfo = it
        }
        userInfo.fullName = ocrResult.fullName ?: userInfo.fullName
        userInfo.icNumber = ocrResult.idNumber ?: userInfo.icNumber
    }

    // Any back upload posts 8. A front upload posts 8 for a two-sided ID whose back is neither
    // captured nor uploaded, and posts 4 for a one-sided ID.
    val shouldAutoScan = !isFront ||
            (getIdType().hasBack &&
            !getOcrModuleViewModel().isBackCaptured() &&
            !getOcrModuleViewModel().isBackUploaded())
    getOcrModuleViewModel().getUploadState().postValue(if (shouldAutoScan) 8 else 4)
    Analytics.track(
        action = ActionOuterClass.Action.PhotoUploadResult,
        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success),
        params = mapOf(
            "side" to if (isFront) "front" else "back",
            "IDType" to getIdType().type
        )
    )
    try {
        imageFile.delete()
    } catch (e: Exception) {
        Timber.e(e)
    }
}
