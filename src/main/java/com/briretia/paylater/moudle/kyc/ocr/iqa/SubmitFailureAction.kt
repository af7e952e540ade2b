/*
 * Two-string callback that drops its first argument and passes the stored error with the second
 * string to onSubmitFailed.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

private class SubmitFailureAction(
    private val fragment: OcrCameraWithIqaFragment,
    private val e: Throwable
) : Function2<String, String, Unit> {
    override fun invoke(licenseAuthCode: String, licenseAuthCodePopText: String) {
        fragment.onSubmitFailed(
            e,
            licenseAuthCodePopText
        )
    }
}
