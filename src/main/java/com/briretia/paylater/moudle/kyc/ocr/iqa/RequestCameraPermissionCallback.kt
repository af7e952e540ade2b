/*
 * Handles a camera permission result. If it is authorized, the OCR view model is told which side
 * was granted and that camera is configured. Any other status triggers notifyShowLandingOrExit.
 * Every status, denials included, is then stored in the camera service and tracked.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import com.briretia.commonbiz.permission.PermissionStatus

private class RequestCameraPermissionCallback(
    private val isFront: Boolean,
    private val fragment: OcrCameraWithIqaFragment
) : Function1<PermissionStatus, Unit> {
    override fun invoke(status: PermissionStatus) {
        when (status) {
            PermissionStatus.authorized -> {
                if (isFront) {
                    fragment.getOcrModuleViewModelOf().onFrontCameraAuthorized()
                    fragment.configureCamera(true)
                } else {
                    fragment.getOcrModuleViewModelOf().onBackCameraAuthorized()
                    fragment.configureCamera(false)
                }
            }
            else -> {
                fragment.notifyShowLandingOrExit()
            }
        }

        fragment.ocrCameraService.updatePermissionStatus(status)
        fragment.trackCameraPermission()
    }
}
