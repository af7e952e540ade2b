/*
 * Serializable download request holding the source URL, an optional file name and the download
 * type.
 */
package com.briretia.paylater.widget.webview.common

import java.io.Serializable

data class DownloadFileRequest(
    val url: String,
    val fileName: String?,
    val type: DownloadFileType,
) : Serializable
