// Stands in for Fotoapparat's lens position selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.LensPosition

fun back(): Collection<LensPosition>.() -> LensPosition? = { LensPosition.Back.takeIf { it in this } }
