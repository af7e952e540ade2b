package com.briretia.paylater.moudle.kyc.ocr.iqa

/**
 * Zero-argument callback that forwards to the fragment's postExitResult.
 */
private class CheckLicenceExitAction(
    private val fragment: OcrCameraWithIqaFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.postExitResult()
    }
}
