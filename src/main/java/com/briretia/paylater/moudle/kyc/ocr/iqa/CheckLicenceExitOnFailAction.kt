package com.briretia.paylater.moudle.kyc.ocr.iqa

/**
 * Calls postExitResult, with the same effect as CheckLicenceExitAction.
 */
private class CheckLicenceExitOnFailAction(
    private val fragment: OcrCameraWithIqaFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.postExitResult()
    }
}
