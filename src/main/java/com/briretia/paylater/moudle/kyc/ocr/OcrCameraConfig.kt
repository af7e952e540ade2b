package com.briretia.paylater.moudle.kyc.ocr

import java.io.Serializable

/**
 * currentTime defaults to construction time, in epoch milliseconds.
 */
data class OcrCameraConfig(
    val region: String,
    val isScanMode: Boolean,
    val isFront: Boolean,
    val idType: String,
    val scanTimeout: Int,
    val pictureMaxSize: Int,
    val currentTime: Long = System.currentTimeMillis(),
    /** The user takes the shot (manual capture) rather than the scan. */
    val enableUserDecide: Boolean = false
) : Serializable
