/*
 * On a failed licence fetch, hides the loading indicator and resumes the suspended caller with
 * errCode, which may be null.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.core.utils.LoadingUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

suspend fun OcrModuleViewModel.fetchLicenceFailure(e: Throwable?, errCode: String?, msg: String?, continuation: Continuation<String?>) {
    LoadingUtils.hideLoading()
    continuation.resume(errCode)
}
