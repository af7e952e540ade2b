// Stands in for Fotoapparat's focus mode selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.FocusMode

private fun focus(mode: FocusMode): Collection<FocusMode>.() -> FocusMode? = { mode.takeIf { it in this } }

fun fixed() = focus(FocusMode.Fixed)
fun infinity() = focus(FocusMode.Infinity)
fun autoFocus() = focus(FocusMode.Auto)
fun continuousFocusPicture() = focus(FocusMode.ContinuousFocusPicture)
