// Stands in for Fotoapparat's flash mode selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

private fun flash(mode: Flash): Collection<Flash>.() -> Flash? = { mode.takeIf { it in this } }

fun off() = flash(Flash.Off)
fun autoFlash() = flash(Flash.Auto)
fun autoRedEye() = flash(Flash.AutoRedEye)
fun torch() = flash(Flash.Torch)
