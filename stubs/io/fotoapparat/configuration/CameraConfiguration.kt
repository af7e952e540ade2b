// Stands in for Fotoapparat's CameraConfiguration: the selectors that choose the camera's settings.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.selector.FlashSelectorsKt
import io.fotoapparat.selector.FocusModeSelectorsKt
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt
import io.fotoapparat.selector.SensorSensitivitySelectorsKt

/**
 * The defaults here are auto focus alone and the top of the quality range, for example 100 of
 * 0..100, unlike Fotoapparat, which tries continuous picture focus, then auto, then fixed, and
 * uses quality 90.
 */
data class CameraConfiguration(
    val flashMode: Collection<Flash>.() -> Flash? = FlashSelectorsKt.off(),
    val focusMode: Collection<FocusMode>.() -> FocusMode? = FocusModeSelectorsKt.autoFocus(),
    val jpegQuality: IntRange.() -> Int? = { last },
    val previewFpsRange: Iterable<FpsRange>.() -> FpsRange? = PreviewFpsRangeSelectorsKt.highestFps(),
    val sensorSensitivity: Iterable<Int>.() -> Int? = SensorSensitivitySelectorsKt.highestSensorSensitivity(),
    val previewResolution: Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.area } },
    val pictureResolution: Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.area } }
) {
    class Builder {
        private var configuration = CameraConfiguration()

        fun flash(selector: Collection<Flash>.() -> Flash?) = apply { configuration = configuration.copy(flashMode = selector) }
        fun focusMode(selector: Collection<FocusMode>.() -> FocusMode?) = apply { configuration = configuration.copy(focusMode = selector) }
        fun jpegQuality(selector: IntRange.() -> Int?) = apply { configuration = configuration.copy(jpegQuality = selector) }
        fun previewFpsRange(selector: Iterable<FpsRange>.() -> FpsRange?) = apply { configuration = configuration.copy(previewFpsRange = selector) }
        fun sensorSensitivity(selector: Iterable<Int>.() -> Int?) = apply { configuration = configuration.copy(sensorSensitivity = selector) }
        fun previewResolution(selector: Iterable<Resolution>.() -> Resolution?) = apply { configuration = configuration.copy(previewResolution = selector) }
        fun photoResolution(selector: Iterable<Resolution>.() -> Resolution?) = apply { configuration = configuration.copy(pictureResolution = selector) }
        fun build() = configuration
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        @JvmStatic
        fun default() = CameraConfiguration()
    }
}
