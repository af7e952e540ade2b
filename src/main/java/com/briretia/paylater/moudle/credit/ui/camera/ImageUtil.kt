package com.briretia.paylater.moudle.credit.ui.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.blankj.utilcode.util.Utils
import java.io.File

/** Why a picked image could not be made into an upload file. */
enum class ImageErrorCode { DECODE_FAILED, FACE_NOT_FOUND }

class ImageCompressException(val code: ImageErrorCode) : Exception(code.toString())

object ImageUtil {

    /** A new JPEG file in the directory, named by its kind (1: ID photo) and the time; null if it can't be made. */
    fun getOutputMediaFile(type: Int, dir: File): File? {
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, "IMG_${type}_${System.currentTimeMillis()}.jpg")
    }

    /** Re-encodes the picked image as a JPEG file in the output directory, to upload in its place. */
    fun compressBitmap(uri: Uri, quality: Int = 90, outputDir: File): Result<File> = runCatching {
        val bitmap = Utils.getApp().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw ImageCompressException(ImageErrorCode.DECODE_FAILED)
        val file = getOutputMediaFile(1, outputDir) ?: throw ImageCompressException(ImageErrorCode.DECODE_FAILED)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        file
    }
}
