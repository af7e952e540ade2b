package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

internal fun CommonJSBridge.submitKYCModuleError(
    msg: Any?,
    handler: CompletionHandler<Any?>
) {
    // Parse errors are discarded by runCatching.
    runCatching {
        if (msg is JSONObject) {
            val data = Gson().fromJson<OfflineKycSubmitError>(
                msg.toString(),
                KycSubmitErrorTypeToken().type
            )
            Timber.d("JSBridge--submitKYCModuleError: $data")
            // Parsed data goes to the callback and the handler completes with true; the
            // non-JSONObject branch completes the handler with false.
            jsBridgeCallBack.onSubmitKycModuleError(data)
            handler.complete(true)
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }
}
