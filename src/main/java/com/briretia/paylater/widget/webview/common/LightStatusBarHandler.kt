/*
 * Handles a bridge call that switches the status bar between light and dark. The JSON message is
 * parsed into a map, and a Boolean "islight" entry is applied through a new main-scope coroutine.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

internal fun CoroutineScope.setLightStatusBar(
    bridge: CommonJSBridge,
    msg: Any?,
    handler: CompletionHandler<Any?>
) {
    // Exceptions from parsing are captured by runCatching and dropped, so in that case the handler
    // is never completed.
    runCatching {
        if (msg is JSONObject) {
            val refer = Gson().fromJson<HashMap<*, *>>(
                msg.toString(),
                LightStatusBarMapTypeToken().type
            )
            Timber.d("JSBridge refer Value: $refer")
            (refer["islight"] as? Boolean)?.let { islight ->
                MainScope().launch {
                    bridge.updateLightStatusBar(islight)
                }
            }
            // Completes with true even when "islight" is absent or not a Boolean.
            handler.complete(true)
        } else {
            Timber.w("JSBridge setLightStatusBar Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }
}
