/*
 * Zero-argument callback that applies the camera configuration captured at construction to the
 * fragment each time it is invoked.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import com.briretia.paylater.moudle.kyc.ocr.OcrCameraConfig

private class CheckLicenceApplyConfigAction(
    private val fragment: OcrCameraWithIqaFragment,
    private val ocrCameraConfig: OcrCameraConfig
) : Function0<Unit> {
    override fun invoke() {
        fragment.applyCameraConfig(ocrCameraConfig)
    }
}
