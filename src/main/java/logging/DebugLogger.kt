package logging

import timber.log.Timber

/** The app's debug log: lines from the app and its web pages, tagged for reading in logcat. */
class DebugLogger private constructor() {

    fun log(message: String) {
        Timber.tag("DebugLogger").d(message)
    }

    companion object {
        private val INSTANCE by lazy { DebugLogger() }

        @JvmStatic
        fun instance(): DebugLogger = INSTANCE
    }
}
