/*
 * A singleton Function1 that accepts a Fotoapparat CameraException and returns Unit.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import io.fotoapparat.exception.camera.CameraException

// Camera errors are ignored.
internal object OcrModuleActivityInitFotoapparat1 : Function1<CameraException, Unit> {
        override fun invoke(it: CameraException) {
        }
    }
