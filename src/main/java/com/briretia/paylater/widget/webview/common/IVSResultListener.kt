/*
 * Reports a failed verification back to JavaScript. onError completes the handler with
 * IVS_RESULT_KEY set to false and with the request id, which may be null.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.paylater.challenge.IVSManager
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

internal class IVSResultListener(
    private val handler: CompletionHandler<Any>,
    private val requestId: String?
) : IVSManager.IVSListener {
    override fun onError(e: Exception) {
        val result = JSONObject(
            mapOf(
                "IVS_RESULT_KEY" to false,
                "IVS_REQUEST_ID" to requestId
            )
        )
        handler.complete(result)
    }
}
