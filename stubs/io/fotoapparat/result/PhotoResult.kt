// Stands in for Fotoapparat's photo results: a taken picture, decoded on request.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.fotoapparat.exception.camera.CameraException
import java.io.File

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

class PendingResult<T>(private val compute: () -> T) {
    /** Blocks until the result is ready. */
    fun await(): T = compute()
}

class PhotoResult(private val file: File) {
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult {
        val bytes = runCatching { file.readBytes() }.getOrNull()
        val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: throw CameraException("Can't decode the picture in $file")
        BitmapPhoto(bitmap, 0)
    }
}
