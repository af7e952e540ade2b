/*
 * Suspends the caller while running recycleMoEngage through repeatOnLifecycle, keyed to the
 * DESTROYED lifecycle state.
 */
package com.briretia.paylater.moudle.main.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun MainActivity.observeMoEngageDestroyed() {
    lifecycle.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
        recycleMoEngage()
    }
}
