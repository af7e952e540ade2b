/*
 * Handles a failed verify-next call: the OCR_IDENTIFY_FAIL code sends the activity back to its
 * recognize check, and any other code shows a failure toast with the server's message or a generic
 * fallback text.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils

class VerifyNextFailureHandler(private val activity: OcrModuleActivity) {

    suspend operator fun invoke(errorData: Throwable, errorCode: String?, errorMsg: String?) {
        if (errorCode == "OCR_IDENTIFY_FAIL") {
            activity.runRecognizeCheck()
        } else {
            ToastUtils.showToast(
                msg = errorMsg
                    ?: ResourceUtils.getString(R.string.something_wrong_try_again),
                type = ToastType.FAIL
            )
        }
    }
}
