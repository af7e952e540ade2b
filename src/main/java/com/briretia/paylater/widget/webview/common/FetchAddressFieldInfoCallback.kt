package com.briretia.paylater.widget.webview.common

import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

internal class FetchAddressFieldInfoCallback(
    private val handler: CompletionHandler<Any>
) : (json: String?) -> Unit {
    override fun invoke(json: String?) {
        // Null input passes null on; malformed JSON throws out of invoke.
        val result = json?.let {
            JSONObject(it)
        }
        handler.complete(result)
    }
}
