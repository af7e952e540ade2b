// Stands in for the ID-card camera with its image-quality (IQA) SDK, which can't be had: there is
// no camera device here and no licence server, so every licence check refuses and no scan starts.
package com.briretia.paylater.moudle.kyc.ocr

import android.app.Activity
import android.view.View

/** What the camera reports back to its page. */
interface OcrCameraCallback

class OcrCameraService {
    private var callback: OcrCameraCallback? = null
    private var preview: View? = null
    private var config: OcrCameraConfig? = null

    fun init(activity: Activity) {}

    fun attachPreview(view: View, index: Int) {
        preview = view
    }

    fun setCallback(callback: OcrCameraCallback) {
        this.callback = callback
    }

    /** The SDK's answer to a licence: "SUCCESS" would let the camera start; here it is always refused. */
    fun checkLicence(licence: String): String = REFUSED

    fun applyLicense(licence: String): String = REFUSED

    fun setCameraConfig(config: OcrCameraConfig) {
        this.config = config
    }

    fun startScan(config: OcrCameraConfig) {
        this.config = config
    }

    fun startCapture(config: OcrCameraConfig) {
        this.config = config
    }

    fun refresh(config: OcrCameraConfig) {
        this.config = config
    }

    fun pause() {}

    fun done() {}

    fun onDestroy() {
        callback = null
        preview = null
    }

    private companion object {
        const val REFUSED = "LICENSE_INVALID"
    }
}
