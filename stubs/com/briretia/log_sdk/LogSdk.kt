// Stands in for the maker's log SDK (com.briretia.log_sdk), which can't be had: it keeps the log settings the app hands it.
package com.briretia.log_sdk

/** The SDK's log settings: whether lines are uploaded, and from which level on. */
data class LogConfig(val enabled: Boolean, val level: String?)

object LogSdk {
    /** The settings in force; null until the app hands some over. */
    @Volatile
    var config: LogConfig? = null
        private set

    /** Takes the app's log settings for the log calls that come through the Flutter channel. */
    @JvmStatic
    fun setMethodCallHandler(config: LogConfig) {
        this.config = config
    }
}
