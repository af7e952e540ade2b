/*
 * Builds an https URL on the bridge config's web host from the path and query params, then routes
 * to the webview page with that URL wrapped in WebViewActivity arguments.
 */
package com.briretia.paylater.deeplink

import android.net.Uri
import com.briretia.core.bridge.BridgeManager
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import router.RouterHelper
import timber.log.Timber

fun DeepLinkHandler.buildOfflineWebNavigation(path: String, params: Map<String, Any?>?): Any? {
    val atomePage = "/path/webview"
    val builder = Uri.Builder()
        .scheme("https")
        .authority(BridgeManager.instance.config.webHost)
        .path(path)
    // Null-valued params are skipped; the rest are added as query parameters using toString().
    params?.forEach { entry -> entry.value?.let { builder.appendQueryParameter(entry.key, it.toString()) } }
    //路由地址
    Timber.i("navigator $atomePage")
    return RouterHelper.getInstance().build(atomePage)
        .withObject("arguments", WebViewActivity.Companion.Arguments(url = builder.build().toString()))
        .navigation()
}
