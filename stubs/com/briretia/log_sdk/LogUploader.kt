// Stands in for the maker's log SDK (com.briretia.log_sdk), which can't be had: pages' log lines go to the app's debug log.
package com.briretia.log_sdk

import timber.log.Timber

/** A page's batch of log lines with the device they came from, as the page sends it. */
data class LogsEntity(
    val logs: List<Map<String, Any?>>? = null,
    val device: Map<String, Any?>? = null,
)

object LogUploader {
    /** Sends [logs] of [device]: here each line is written to the debug log. */
    @JvmStatic
    fun send(logs: List<Map<String, Any?>>?, device: Map<String, Any?>?) {
        logs?.forEach { Timber.tag("WebLog").i("%s %s", device?.get("deviceId"), it) }
    }
}
