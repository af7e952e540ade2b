/*
 * Passes a verification result to processHandler, which hands its data list to startNextModule.
 */
package com.briretia.paylater.moudle.kyc.ocr

import com.briretia.commonbiz.network.CreditApplicationResult

internal fun VerifyIdentityActivity.onVerifyResult(result: CreditApplicationResult, payload: Any?) {
    processHandler.handleSuccess(kycViewModel, result, payloads = payload) {
        startNextModule(dataList = it)
    }
}
