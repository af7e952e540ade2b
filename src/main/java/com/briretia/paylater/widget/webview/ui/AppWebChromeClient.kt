package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Passes the page's title and load progress on, and hands the page's file choosers to
 * [onShowFileChooser]. [activity] is the screen the page belongs to.
 */
class AppWebChromeClient(
    activity: Activity,
    private val onTitle: (String?) -> Unit,
    private val onShowFileChooser: (WebView, ValueCallback<Array<Uri>>, FileChooserParams) -> Boolean,
    private val onProgress: (WebView, Int) -> Unit
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView, title: String?) {
        onTitle(title)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        onProgress(view, newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean = onShowFileChooser.invoke(webView, filePathCallback, fileChooserParams)
}
