/*
 * A shared listener for offline package checks that keeps the base class's version tracking and
 * passes each outcome to OfflineTracker under the package name.
 */
package com.briretia.paylater.weboffline

import com.briretia.offlinepackage.OffLineMode

/** Reports the outcome of each check a page makes of its package. */
object DefaultOfflineListener : OfflineListener() {
    override fun onSuccess(mode: OffLineMode, version: String?, path: String?) {
        // Super records the new version, so isUpdated() reflects this run.
        super.onSuccess(mode, version, path)
        OfflineTracker.report(
            mode.packageName,
            mapOf("code" to "SUCCESS", "scene" to mode.scene, "action" to "check", "version" to version)
        )
    }

    override fun onFailure(mode: OffLineMode, error: Throwable) {
        OfflineTracker.report(
            mode.packageName,
            mapOf("code" to "FAILED", "scene" to mode.scene, "action" to "check", "errorMsg" to error.message)
        )
    }
}
