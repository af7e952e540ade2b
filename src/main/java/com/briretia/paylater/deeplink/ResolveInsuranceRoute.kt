/*
 * Turns an insurance deep link into a web view navigation, or into a Pair of false and an
 * AtomeException when the link cannot be handled. The type is checked first, then the path, and
 * pathType decides how the URL is built.
 */
package com.briretia.paylater.deeplink

import com.briretia.commonbiz.R
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.deeplink.InsuranceType
import com.briretia.core.exception.AtomeException
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import router.RouterHelper
import timber.log.Timber

private fun DeepLinkHandler.resolveInsuranceRoute(
    deepLinkInfo: DeepLinkInfo,
    sourceUrl: String?
): Any? {
    // This is null when the type query value is missing, is not a String, or is not the name of an
    // InsuranceType constant.
    val type =
        (deepLinkInfo.query?.get("type") as? String)?.let { runCatching { InsuranceType.valueOf(it) }.getOrNull() }

    // An unknown type shows the force upgrade dialog and reports the link's own message, or the
    // bundled upgrade alert when that message is null or empty.
    if (type == null) {
        showForceUpgradeDialog()
        return Pair(
            false, AtomeException(
                "0x12",
                deepLinkInfo.message?.takeIf { it.isNotEmpty() }
                    ?: ResourceUtils.getString(R.string.force_new_version_alert),
                null
            )
        )
    }

    val pathType = deepLinkInfo.query?.get("pathType") as? String
    val path = deepLinkInfo.query?.get("path") as? String
        ?: return Pair(false, AtomeException("0x11", "initialUrl is null", null))

    if (pathType == "offline") {
        val initialUrl = "https://" + BridgeManager.instance.config.webHost + path
        val router = "/path/webview"
        Timber.i("navigator $router")
        return RouterHelper.getInstance().build(router)
            .withObject("arguments", WebViewActivity.Companion.Arguments(initialUrl = initialUrl))
            .navigation()
    } else {
        // Any other pathType, including none, uses path as the full URL and forwards sourceUrl.
        val router = "/path/webview"
        Timber.i("navigator $router")
        return RouterHelper.getInstance().build(router)
            .withObject(
                "arguments",
                WebViewActivity.Companion.Arguments(initialUrl = path, sourceUrl = sourceUrl)
            )
            .navigation()
    }
}
