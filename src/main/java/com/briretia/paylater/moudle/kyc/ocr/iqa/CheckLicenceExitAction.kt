package com.briretia.paylater.moudle.kyc.ocr.iqa

/**
 * Zero-argument callback that forwards to the fragment's notifyExit.
 */
private class CheckLicenceExitAction(
    private val fragment: OcrCameraWithIqaFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.notifyExit()
    }
}
