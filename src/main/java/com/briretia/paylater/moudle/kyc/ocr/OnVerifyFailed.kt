/*
 * Routes verification errors through processHandler, which passes the resolved message to
 * handleFailed.
 */
package com.briretia.paylater.moudle.kyc.ocr

internal fun VerifyIdentityActivity.onVerifyFailed(
    e: Throwable?,
    errorCode: String?,
    errorMessage: String?,
    payload: Any?
) {
    processHandler.handleError(
        kycViewModel, e, errorCode, errorMessage, payload
    ) { _, msg ->
        handleFailed(e, msg)
    }
}
