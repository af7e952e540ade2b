package com.briretia.paylater.widget.webview

import android.webkit.WebView

/** Runs a script in the page of [webView]. */
class JsEvaluator(private val webView: WebView) {
    fun evaluate(script: String) {
        webView.evaluateJavascript(script, null)
    }
}
