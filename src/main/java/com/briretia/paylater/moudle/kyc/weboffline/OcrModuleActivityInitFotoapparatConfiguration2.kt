package com.briretia.paylater.moudle.kyc.weboffline

import io.fotoapparat.parameter.Resolution
import kotlin.math.abs

// Picks the photo resolution closest to the ideal size.
internal class OcrModuleActivityInitFotoapparatConfiguration2(
        private val idealSize: Int
    ) : Function1<Iterable<Resolution>, Resolution?> {
        /**
         * Returns null for an empty list, or the only entry for a single-entry list.
         */
        override fun invoke(photoResolution: Iterable<Resolution>): Resolution? {
            val iterator = photoResolution.iterator()
            if (!iterator.hasNext()) return null
            var bestResolution = iterator.next()
            if (!iterator.hasNext()) return bestResolution

            var bestDiff = abs(bestResolution.area - idealSize)
            while (iterator.hasNext()) {
                val currentResolution = iterator.next()
                val currentDiff = abs(currentResolution.area - idealSize)
                // Strict comparison keeps the earliest of equally close entries, e.g. area of 90
                // and 110 against 100.
                if (bestDiff > currentDiff) {
                    bestResolution = currentResolution
                    bestDiff = currentDiff
                }
            }
            return bestResolution
        }
    }
