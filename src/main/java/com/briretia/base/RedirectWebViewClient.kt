package com.briretia.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Watches the SDK page's navigation: once it reaches [redirectUrl] (where the payment provider
 * sends the user back), the screen finishes with RESULT_OK and that URL, query included, as its data.
 */
class RedirectWebViewClient(
    private val activity: Activity,
    private val redirectUrl: String?
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (redirectUrl.isNullOrEmpty() || !url.startsWith(redirectUrl)) return false
        activity.setResult(Activity.RESULT_OK, Intent().setData(Uri.parse(url)))
        activity.finish()
        return true
    }
}
