/*
 * A suspend handler that passes a submit request's error, code, message and data to the fragment's
 * processHandler, along with the fragment's KYC view model.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

internal class SubmitRequestErrorHandler(private val fragment: OcrCameraWithIqaFragment) : suspend (Throwable, String, String, Any?) -> Unit {
    override suspend fun invoke(e: Throwable, code: String, message: String, data: Any?) {
        fragment.processHandler.handleError(OcrCameraWithIqaFragment.getKycViewModelOf(fragment), e, code, message, data, callback =  SubmitRequestErrorCallback(fragment, e))
    }
}
