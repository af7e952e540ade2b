// Part of the backend replacement: keeps the ID-card photos users upload and reads a card's fields
// from its photo. The reading stands in for the OCR service: a card's text is taken from the QR
// code printed on it (lines "name=value"), which survives the app's cropping and re-encoding.
package backend

import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.ByteArrayInputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

internal class KycImages(private val urlOf: (String) -> String) {
    private val images = ConcurrentHashMap<String, ByteArray>()

    /** Keeps the multipart body's file part; answers the PhotoResponse, or null without a file. */
    fun upload(contentType: String?, body: ByteArray): Map<String, Any?>? {
        val bytes = filePart(contentType, body) ?: return null
        val path = "kyc/${UUID.randomUUID()}.jpg"
        images[path] = bytes
        val fields = fieldsOf(bytes)
        return mapOf(
            "url" to urlOf("/images/$path"),
            "path" to path,
            "ocrResult" to fields?.let { mapOf("idNumber" to it["idNumber"], "icNumber" to it["icNumber"], "fullName" to it["fullName"]) }
        )
    }

    /** The fields read from the photos kept under these paths (front first); null when none is kept. */
    fun analyse(vararg paths: String?): Map<String, Any?>? {
        val kept = paths.filterNotNull().mapNotNull { images[it] }
        if (kept.isEmpty()) return null
        return kept.fold(emptyMap()) { all, bytes -> all + (fieldsOf(bytes) ?: emptyMap()) }
    }

    /** "GET /images/<path>": the photo kept under that path. */
    fun serve(route: String): ByteArray? = route.removePrefix("GET /images/").takeIf { it != route }?.let { images[it] }

    private fun fieldsOf(bytes: ByteArray): Map<String, String>? {
        val image = runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull() ?: return null
        val text = runCatching {
            val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
        }.getOrNull() ?: return null
        return text.lines().mapNotNull { line -> line.split("=", limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() } }.toMap()
    }

    /** The bytes of the first part that carries a file name. */
    private fun filePart(contentType: String?, body: ByteArray): ByteArray? {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").firstOrNull { it.contains("filename=") }?.let { part ->
            val start = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return null
            part.substring(start + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }
}
