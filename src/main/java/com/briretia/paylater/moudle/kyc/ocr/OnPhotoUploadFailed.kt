/*
 * Handles a failed photo upload for one ID side: it updates upload state, posts a failure status,
 * resets the ID type, shows a non-cancelable error popup, records a failure analytics event and
 * deletes the local photo. The isFront flag picks both the posted status and the side label sent
 * to analytics. When errorMessage is null, the popup falls back to the generic upload-failed
 * string.
 */
package com.briretia.paylater.moudle.kyc.ocr

import com.briretia.commonbiz.R
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import java.io.File
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber

internal fun VerifyIdentityActivity.onPhotoUploadFailed(
    errorCode: String?,
    errorMessage: String?,
    isFront: Boolean,
    file: File
) {
    updateUploadState(isFront)
    // Front failures post 3 and back failures post 7.
    verifyViewModel.getUploadStatus().postValue(
        if (isFront) 3 else 7
    )
    setIdTypeDefault()
    CommonPopup.Builder(this)
        .setContent(
            errorMessage
                ?: ResourceUtils.getString(R.string.ocr_upload_failed)
        )
        .setPositiveText(ResourceUtils.getString(R.string.ok))
        .setTrackName("ApplicationError")
        .setCancelable(false)
        .setPositiveAction(UploadFailedPopupListener)
        .show(this)
    Analytics.track(
        action = ActionOuterClass.Action.PhotoUploadResult,
        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Failure, errorMessage, errorCode),
        params = mapOf(
            "side" to if (isFront) "front" else "back",
            "IDType" to idType.type
        )
    )

    // Delete errors are logged rather than thrown, so cleanup cannot break out of this handler.
    try {
        file.delete()
    } catch (e: Exception) {
        Timber.e(e)
    }
}
