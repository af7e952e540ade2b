package com.briretia.paylater.moudle.kyc.ocr

import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** A card photo (width x height, the card at its middle): the QR code printed on it carries the card's text. */
fun cardPhoto(text: String, width: Int = 600, height: Int = 400): File {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, 0xFFFFFF)
    val left = (width - 400) / 2
    val top = (height - 400) / 2
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) if (matrix[x, y]) image.setRGB(left + x, top + y, 0)
    return File.createTempFile("card", ".png").also { ImageIO.write(image, "png", it) }
}

/** Lets the main looper's clock run in 100 ms steps until [done] holds (10 s at most), then asserts it as [what]. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    assertTrue(what, done())
}
