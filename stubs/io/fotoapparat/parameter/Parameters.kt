// Stands in for Fotoapparat's camera parameter types (io.fotoapparat.parameter).
package io.fotoapparat.parameter

data class Resolution(val width: Int, val height: Int) {
    val area: Int get() = width * height
}

data class FpsRange(val min: Int, val max: Int)

enum class ScaleType { CenterCrop }

/**
 * Only Back exists here, unlike Fotoapparat, which also has Front.
 */
sealed class LensPosition {
    object Back : LensPosition()
}

sealed class Flash {
    object Off : Flash()
    object Auto : Flash()
    object AutoRedEye : Flash()
    object Torch : Flash()
}

sealed class FocusMode {
    object Fixed : FocusMode()
    object Infinity : FocusMode()
    object Auto : FocusMode()
    object ContinuousFocusPicture : FocusMode()
}
