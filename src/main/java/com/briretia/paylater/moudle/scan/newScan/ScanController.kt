/*
 * Drives a journeyapps BarcodeView and the viewfinder overlay together, so the camera, decoding
 * and scan-line animation stay in step. The constructor limits decoding to QR codes. Callers then
 * pair resume/pause with the host's lifecycle and call startScanning/stopScanning around each
 * scan.
 */
package com.briretia.paylater.moudle.scan.newScan

import android.view.KeyEvent
import com.briretia.paylater.moudle.scan.ViewfinderViewEx
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

class ScanController(
    private val barCodeView: BarcodeView, // journeyapps scan view
    private val viewFinderView: ViewfinderViewEx,
    private val callback: BarcodeCallback,
) {

    init {
        // ALSO_INVERTED also tries light-on-dark codes, and TRY_HARDER spends more time per frame
        // for better accuracy.
        barCodeView.setDecoderFactory(
            DefaultDecoderFactory(
                listOf(BarcodeFormat.QR_CODE),
                hashMapOf(
                    DecodeHintType.ALSO_INVERTED to true,
                    DecodeHintType.TRY_HARDER to true,
                ),
                null,
                0
            )
        )

    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return barCodeView.onKeyDown(keyCode, event)
    }

    fun resume() {
        barCodeView.resume()
        viewFinderView.startAnimation()
    }

    fun pause(resetViewFinder: Boolean) {
        barCodeView.pause()
        // With false, the overlay keeps animating while the camera is paused.
        if (resetViewFinder) {
            viewFinderView.stopAnimation()
        }
    }

    fun startScanning() {
        // decodeSingle reports one result to the callback and then stops, so startScanning must be
        // called again for the next code.
        barCodeView.decodeSingle(callback)
        viewFinderView.startAnimation()
    }

    fun stopScanning() {
        barCodeView.stopDecoding()
        viewFinderView.stopAnimation()
    }

}
