/*
 * Tracks one offline package task: its mode, request URL, current step code, server config, and
 * asset and local versions. generateDownloadData builds the next DownloadData from the server
 * config, choosing either the full zip or a patch file. In both cases it passes the server's
 * latest version to the schedule's resolveFilePath.
 */
package com.briretia.offlinepackage.context

import com.briretia.offlinepackage.OffLineMode
import com.briretia.offlinepackage.request.OfflineData
import com.briretia.offlinepackage.request.PatchData
import java.io.Serializable

internal data class TaskAction(
    val mode: OffLineMode,
    var action: Int = ACTION_NONE, // 当前步骤
    val requestUrl: String,
    var serviceConfig: OfflineData?,
    var assetVersion: String? = null,
    var localVersion: String? = null,
    var downloadData: DownloadData? = null
) : Serializable {

    companion object {
        const val ACTION_NONE = 0
        const val ACTION_CHECK_ASSETS = 1
        const val ACTION_FETCH_DATA = 2
        const val ACTION_DOWNLOAD_PACKAGE = 3
        const val ACTION_PATCH_PACKAGE = 4
        const val ACTION_DIST_FOUND = 10
        const val ACTION_CLEAN = 11
        const val ACTION_DOWNLOAD_FILE = 12
    }


    // 无补丁时下载全量包，否则下载差分补丁
    fun generateDownloadData(taskLine: WorkFlowSchedule, data: PatchData? = null) {
        // Missing config yields an empty version, and a missing URL or hash becomes an empty
        // string, not null.
        val serviceVersion = serviceConfig?.latestVersion ?: ""
        downloadData = if (data == null) {
            DownloadData(
                taskLine.resolveFilePath(serviceVersion, "$serviceVersion.zip"),
                serviceConfig?.fullUrl ?: "",
                serviceConfig?.fullHash ?: ""
            )
        } else {
            // Example: latest version 2.0 with diffVersion 1.0 asks for file name 1.0.patch
            // resolved for version 2.0.
            DownloadData(
                taskLine.resolveFilePath(serviceVersion, "${data.diffVersion}.patch"),
                data.getURL() ?: "",
                data.getHash() ?: "",
                true
            )
        }
    }
}
