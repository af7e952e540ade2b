package com.briretia.paylater.widget.webview.common

/**
 * A file a page hands to the app to send on (its transferFile): the [url] it goes to, the page's
 * [uuid] for it, its [mimeType] and [fileName], and its content in [base64].
 */
data class TransferFileRequest(
    val url: String,
    val uuid: String?,
    val mimeType: String?,
    val fileName: String?,
    val base64: String?,
)
