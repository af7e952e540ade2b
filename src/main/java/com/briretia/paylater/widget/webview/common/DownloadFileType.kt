/*
 * Download kinds; Gson maps the JSON string "downloadAndShare" to DownloadAndShare.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.annotations.SerializedName

enum class DownloadFileType {

    @SerializedName("downloadAndShare")
    DownloadAndShare,
}
