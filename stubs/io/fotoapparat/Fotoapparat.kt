// Stands in for Fotoapparat (io.fotoapparat): there is no camera device here; the picture it
// "takes" is the image file the run names, in pictureFile or the system property
// "fotoapparat.picture".
package io.fotoapparat

import android.content.Context
import android.view.View
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelectorsKt
import io.fotoapparat.view.CameraView
import java.io.File

class Fotoapparat(
    private val context: Context,
    private val view: CameraView,
    private val focusView: View? = null,
    private val lensPosition: Collection<LensPosition>.() -> LensPosition? = LensPositionSelectorsKt.back(),
    private val scaleType: ScaleType = ScaleType.CenterCrop,
    private var cameraConfiguration: CameraConfiguration = CameraConfiguration.default(),
    private val cameraErrorCallback: (CameraException) -> Unit = {},
    private val logger: Logger = Logger {}
) {
    fun start() {
        logger.log("start")
        if (pictureFile() == null) cameraErrorCallback(CameraException("No camera: no picture file named"))
    }

    fun stop() {
        logger.log("stop")
    }

    fun updateConfiguration(newConfiguration: CameraConfiguration) {
        cameraConfiguration = newConfiguration
    }

    fun takePicture(): PhotoResult {
        logger.log("takePicture")
        return PhotoResult(pictureFile() ?: File(""))
    }

    companion object {
        /** The picture the next takePicture() delivers; a test sets it. */
        @JvmStatic
        var pictureFile: File? = null

        private fun pictureFile(): File? = pictureFile ?: System.getProperty("fotoapparat.picture")?.let { File(it) }
    }
}
