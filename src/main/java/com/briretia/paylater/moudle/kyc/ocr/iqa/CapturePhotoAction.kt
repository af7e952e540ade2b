/*
 * Passes a captured bitmap, the app's files directory, the side flag and both size pairs to the
 * fragment's OCR view model for processing.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.graphics.Bitmap

private class CapturePhotoAction(
    private val fragment: OcrCameraWithIqaFragment,
    private val bitmap: Bitmap,
    private val isFront: Boolean,
    private val cvSize: Pair<Int, Int>,
    private val maskSize: Pair<Int, Int>
) {
    fun run() {
        val vm = fragment.getOcrModuleViewModelOf()
        vm.processCapturedImage(bitmap, fragment.requireContext().filesDir, isFront, cvSize, maskSize, false)
    }
}
