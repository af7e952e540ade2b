/*
 * Starts IVSManager verification from a JSON bridge message, passing its "extra" and "requestId"
 * strings and a listener tied to the same handler and request id. Any message that is not a
 * JSONObject completes the handler at once with IVS_RESULT_KEY set to false. Exceptions thrown
 * along either path are caught by runCatching.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.paylater.challenge.IVSManager
import com.blankj.utilcode.util.JsonUtils
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

internal suspend fun CommonJSBridge.handleIVS(msg: Any?, handler: CompletionHandler<Any>) {
    runCatching {
        if (msg is JSONObject) {
            val extra = JsonUtils.getString(msg, "extra")
            val requestId = JsonUtils.getString(msg, "requestId")
            // The handler is stored on the bridge callback before verification begins.
            jsBridgeCallBack.setHandler(handler)
            IVSManager.startVerification(
                extra = extra,
                requestId = requestId,
                ivsListener = IVSResultListener(handler, requestId)
            )
        } else {
            Timber.w("JSBridge handleIVS Warning: value is not a JSONObject")
            val result = JSONObject(
                mapOf(
                    "IVS_RESULT_KEY" to false
                )
            )
            handler.complete(result)
        }
    }
}
