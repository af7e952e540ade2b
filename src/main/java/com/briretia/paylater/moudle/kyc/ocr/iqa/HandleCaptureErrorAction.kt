package com.briretia.paylater.moudle.kyc.ocr.iqa

/**
 * Goes to postShowLandingOrExitResult rather than postExitResult, unlike the licence callbacks.
 */
private class HandleCaptureErrorAction(
    private val fragment: OcrCameraWithIqaFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.postShowLandingOrExitResult()
    }
}
