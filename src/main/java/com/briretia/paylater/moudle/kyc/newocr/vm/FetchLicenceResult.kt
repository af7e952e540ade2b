/*
 * Completes a licence fetch: hides loading, applies the licence through the camera service, caches
 * it only when that returns SUCCESS, and resumes the caller with the returned string.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.core.utils.LoadingUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import license.LicenseCache
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraService

suspend fun OcrModuleViewModel.fetchLicenceResult(result: LicenseResult?, ocrCameraService: OcrCameraService, continuation: Continuation<String?>) {
    LoadingUtils.hideLoading()
    // A null result or licence is applied as an empty string.
    val license = result?.license ?: ""
    val decryptLicence = ocrCameraService.applyLicense(license)
    if (decryptLicence == "SUCCESS") {
        LicenseCache.store(result?.license)
    }
    continuation.resume(decryptLicence)
}
