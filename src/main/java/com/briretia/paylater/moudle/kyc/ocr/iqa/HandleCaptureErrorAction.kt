package com.briretia.paylater.moudle.kyc.ocr.iqa

/**
 * Goes to notifyShowLandingOrExit rather than notifyExit, unlike the licence callbacks.
 */
private class HandleCaptureErrorAction(
    private val fragment: OcrCameraWithIqaFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.notifyShowLandingOrExit()
    }
}
