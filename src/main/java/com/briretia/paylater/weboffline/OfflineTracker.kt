package com.briretia.paylater.weboffline

import timber.log.Timber

/** Logs what happens to an offline package: opened by a page, updated, unzipped or failed. */
object OfflineTracker {
    fun report(offlineType: String, params: Map<String, String?>) {
        Timber.tag("offline").i("$offlineType: $params")
    }
}
