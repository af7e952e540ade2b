// Stands in for Fotoapparat's sensor sensitivity (ISO) selectors.
package io.fotoapparat.selector

fun highestSensorSensitivity(): Iterable<Int>.() -> Int? = { maxOrNull() }
