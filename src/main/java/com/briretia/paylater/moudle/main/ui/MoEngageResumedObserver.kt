/*
 * Reports each return to the RESUMED state to MoEngage, and suspends the caller until the
 * lifecycle is destroyed.
 */
package com.briretia.paylater.moudle.main.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun MainActivity.observeMoEngageResumed() {
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        recordMoEngageResume()
    }
}
