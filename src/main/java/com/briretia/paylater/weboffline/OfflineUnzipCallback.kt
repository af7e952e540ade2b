package com.briretia.paylater.weboffline

import com.briretia.commonbiz.cache.CommonCache
import com.briretia.offlinepackage.OffLineMode

/**
 * What the app does once a package's new version is unzipped, or its update failed: the version
 * that pages compare is kept in CommonCache, and each outcome is reported.
 */
object OfflineUnzipCallback {
    fun onUnzipped(mode: OffLineMode, version: String, path: String) {
        CommonCache.getInstance().setOfflineVersion(mode.packageName, version)
        OfflineTracker.report(
            mode.packageName,
            mapOf("code" to "SUCCESS", "scene" to mode.scene, "action" to "unzip", "version" to version, "path" to path)
        )
    }

    fun onUnzipFailed(mode: OffLineMode, error: Throwable) {
        OfflineTracker.report(
            mode.packageName,
            mapOf("code" to "FAILED", "scene" to mode.scene, "action" to "unzip", "errorMsg" to error.message)
        )
    }
}
