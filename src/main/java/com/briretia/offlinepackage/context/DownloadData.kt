/*
 * Describes one file download: target path, source URL, expected hash and a patch flag.
 */
package com.briretia.offlinepackage.context

import java.io.Serializable

data class DownloadData(
    var downloadPath: String,
    var downloadUrl: String,
    var downloadHash: String,
    val isPatchData: Boolean = false
) : Serializable
