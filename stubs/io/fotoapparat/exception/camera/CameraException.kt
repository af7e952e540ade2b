// Stands in for Fotoapparat's CameraException: the camera could not be used.
package io.fotoapparat.exception.camera

class CameraException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
