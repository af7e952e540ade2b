/*
 * Reads a "visible" flag from a JSON bridge message, passes it to the bridge callback and reports
 * success to the page through the handler.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

internal fun CommonJSBridge.setNavigationBarVisible(
    msg: Any?,
    handler: CompletionHandler<Any?>
) {
    runCatching {
        if (msg is JSONObject) {
            val refer = Gson().fromJson<HashMap<*, *>>(
                msg.toString(),
                NavigationBarVisibleMapTypeToken().type
            )
            Timber.d("JSBridge refer Value: $refer")
            // A missing or non-Boolean value hides the bar. For example, {"visible":"yes"} yields
            // false.
            val visible = (refer["visible"] as? Boolean) ?: false
            jsBridgeCallBack.updateNavigationBarVisible(visible)
            handler.complete(true)
        } else {
            Timber.w("JSBridge setNavigationBarVisible Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }
}
