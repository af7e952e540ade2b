package com.briretia.paylater.widget.webview.common

import cookie.AppCookieJar
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/** Downloads the file a page asked for, with the app's session cookies, to a path of the app's. */
object FileDownloader {
    private val client by lazy { OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build() }

    /** A failed download leaves no file at [path]; the failure is logged. */
    fun download(request: DownloadFileRequest, path: String) {
        runCatching {
            client.newCall(Request.Builder().url(request.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val file = File(path)
                file.parentFile?.mkdirs()
                response.body?.byteStream()?.use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }.onFailure {
            File(path).delete()
            Timber.w(it, "download of ${request.url} failed")
        }
    }
}
