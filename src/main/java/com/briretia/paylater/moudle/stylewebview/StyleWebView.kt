/*
 * A DWebView with JavaScript enabled and no over-scroll effect, using default WebViewClient and
 * WebChromeClient instances so links load inside the view.
 */
package com.briretia.paylater.moudle.stylewebview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import wendu.dsbridge.DWebView

@SuppressLint("SetJavaScriptEnabled")
class StyleWebView(
    context: Context, attrs: AttributeSet?
) : DWebView(context, attrs) {

    init {
        overScrollMode = OVER_SCROLL_NEVER
        webViewClient = WebViewClient()
        webChromeClient = WebChromeClient()
        settings.javaScriptEnabled = true
    }
}
