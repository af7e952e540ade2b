/*
 * Passes each WebView progress update on to a lambda, after the platform's own handling.
 */
package com.briretia.base

import android.webkit.WebChromeClient
import android.webkit.WebView

/** Reports the page's load progress (0-100) to [onProgressChanged]. */
class ProgressWebChromeClient(
    private val onProgressChanged: (WebView, Int) -> Unit
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The lambda is called through invoke because a plain call by this name would resolve to
        // this method itself.
        onProgressChanged.invoke(view, newProgress)
    }
}
