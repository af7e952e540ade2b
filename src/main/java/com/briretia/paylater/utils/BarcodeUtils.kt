/*
 * Both builders encode with ZXing's MultiFormatWriter and turn the resulting BitMatrix into an
 * ARGB bitmap through toBitmap, which paints set modules black and all others white.
 */
package com.briretia.paylater.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object BarcodeUtils {

    /** A CODE_128 barcode of [content], or null when there is no content. */
    fun createBarCode(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty()) return null
        return toBitmap(MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height))
    }

    /** A QR code of [content] with [logo] drawn at its centre, a fifth of its size. */
    fun createQRCode(content: String, size: Int, logo: Bitmap): Bitmap? {
        // Level H lets the code be read with about 30% of it damaged, which covers the logo drawn
        // over its centre; margin 0 leaves no quiet zone.
        val hints = mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 0)
        val bitmap = toBitmap(MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints))
        val logoSize = size / 5
        val scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true)
        // Example: size 500 gives a 100-px logo drawn at (200, 200), covering 4% of the code's
        // area.
        Canvas(bitmap).drawBitmap(scaled, ((size - logoSize) / 2).toFloat(), ((size - logoSize) / 2).toFloat(), null)
        return bitmap
    }

    private fun toBitmap(matrix: BitMatrix): Bitmap {
        // Index i maps to column i % width and row i / width; e.g. with width 100, i = 250 is the
        // pixel (50, 2).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        return bitmap
    }
}
