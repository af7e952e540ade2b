package monitor

import android.os.SystemClock
import timber.log.Timber

/** Marks the steps of a login in the log, with the time since the device booted. */
object LoginMonitor {
    fun markNextClick() {
        Timber.d("login: next clicked at %d ms", SystemClock.elapsedRealtime())
    }
}
