/*
 * Suspends the caller until awaitAnimationEnd returns for this Lottie drawable; nothing here
 * starts playback.
 */
package com.briretia.paylater.moudle.main.ui

import com.airbnb.lottie.LottieDrawable
import com.briretia.paylater.utils.awaitAnimationEnd

private suspend fun LottieDrawable.playQrAnimation() {
    this@playQrAnimation.awaitAnimationEnd()
}
