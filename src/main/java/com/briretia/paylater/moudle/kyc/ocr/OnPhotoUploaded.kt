/*
 * Handles a successful photo upload for one ID side. It stores the returned path and URL for that
 * side, applies any OCR result to the user info, posts the next upload status, records a success
 * analytics event and deletes the local file. A null response skips storing and OCR but still
 * posts a status and tracks success.
 */
package com.briretia.paylater.moudle.kyc.ocr

import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.Analytics
import java.io.File
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber

internal fun VerifyIdentityActivity.onPhotoUploaded(response: PhotoResponse?, isFront: Boolean, file: File) {
    updateUploadState(isFront)
    if (response != null) {
        if (isFront) {
            verifyViewModel.setFrontPath(response.path)
            verifyViewModel.setFrontUrl(response.url)
        } else {
            verifyViewModel.setBackPath(response.path)
            verifyViewModel.setBackUrl(response.url)
        }
    }

    response?.ocrResult?.let {
        Timber.d("ocrResult = $it")
        // Reuses the held user info, or creates a PersonalInfo and stores it back so
        // applyOcrResult fills the object the view model holds; if userInfoForBuryPoint is null
        // the new object is not kept.
        val userInfo = kycViewModel.userInfoForBuryPoint?.userInfo ?: PersonalInfo().also {
            kycViewModel.userInfoForBuryPoint?.userInfo = it
        }
        applyOcrResult(userInfo, it)
    }

    verifyViewModel.getUploadStatus().postValue(
        if (isFront) {
            // A front upload completes the set when the ID has no back, or the back is already
            // uploaded or skipped. Example: with hasBack false it posts 4 and calls
            // onPhotosComplete. With the back still pending it posts 8.
            if (!idType.hasBack || verifyViewModel.isBackUploaded() || verifyViewModel.isBackSkipped()) {
                setIdTypeDefault(true)
                if (!idType.hasBack) {
                    onPhotosComplete()
                }
                4
            } else 8
        } else {
            // A back upload always calls onPhotosComplete and posts 8.
            onPhotosComplete()
            8
        }
    )

    Analytics.track(
        action = ActionOuterClass.Action.PhotoUploadResult,
        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success),
        params = mapOf(
            "side" to if (isFront) "front" else "back",
            "IDType" to idType.type
        )
    )

    try {
        file.delete()
    } catch (e: Exception) {
        Timber.e(e)
    }
}
