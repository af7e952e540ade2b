/*
 * Decides, for each navigation, whether the WebView loads it or the deep link handler takes it,
 * serves offline-package hosts from local files, and drives the activity's progress, navigation
 * state, style and autofill from page start and finish, reporting both to urlLoadListener.
 */
package com.briretia.paylater.widget.webview.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.webkit.WebResourceErrorCompat
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.core.deeplink.DeepLinkParseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The web screen's client: serves the hosts of [assetLoader] (offline packages) from the app's
 * files, hands app links to [deepLinkHandler], and tells [activity] how loading goes (progress,
 * back icon, error view). Each url passed through goes to [urlLoadListener].
 */
class AACWebViewClient(
    private val activity: WebViewActivity,
    private val deepLinkHandler: DeepLinkHandler,
    private val onToken: (String) -> Unit,
    private val onTitle: (String?) -> Unit,
    sourceUrl: String?,
    initialUrl: String,
    private var assetLoader: WebViewAssetLoader?,
    private val urlLoadListener: ((UrlLoadEvent) -> Unit)?
) : WebViewClientCompat() {

    /**
     * Takes effect for requests made after the call.
     */
    fun updateAssetConfig(loader: WebViewAssetLoader?) {
        assetLoader = loader
    }

    /**
     * Null when no loader is set or its paths don't match, and the WebView then fetches from the
     * network.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        assetLoader?.shouldInterceptRequest(request.url)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        val isWeb = uri.scheme == "http" || uri.scheme == "https"
        // A web link the handler cannot take loads in the WebView; every other scheme, such as
        // tel:, goes to the handler even when it cannot parse it.
        if (isWeb && deepLinkHandler.checkParseResult(uri) != DeepLinkParseResult.CAN_HANDLE) {
            return false
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            deepLinkHandler.handleStringUrl(uri.toString())
        }
        // Returns true before the launched handling finishes, so the WebView never loads the link;
        // the job ends with the activity's lifecycle.
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.showProgress()
        urlLoadListener?.invoke(UrlLoadEvent(url, UrlLoadEvent.Stage.STARTED))
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // A finished url such as ...?token=abc passes abc to onToken; urls without the parameter
        // skip the call.
        Uri.parse(url).getQueryParameter("token")?.let(onToken)
        onTitle(view.title)
        activity.hideProgress()
        activity.updateNavigation(view.canGoBack(), false)
        activity.refreshBrowserStyle()
        activity.injectAutofillScript()
        urlLoadListener?.invoke(UrlLoadEvent(url, UrlLoadEvent.Stage.FINISHED))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
        super.onReceivedError(view, request, error)
        // Errors in images, scripts or other subresources leave the page as it is.
        if (request.isForMainFrame) {
            activity.showErrorView()
        }
    }
}
