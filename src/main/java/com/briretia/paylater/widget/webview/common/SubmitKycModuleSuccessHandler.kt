/*
 * Forwards a successful KYC module submission from the page to the bridge callback as an
 * OfflineKycSubmitResult.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

internal fun CommonJSBridge.submitKYCModuleSuccess(
    msg: Any?,
    handler: CompletionHandler<Any?>
) {
    runCatching {
        if (msg is JSONObject) {
            // Gson parses the message's string form. Any exception thrown here is captured by
            // runCatching, which leaves the handler uncompleted.
            val data = Gson().fromJson<OfflineKycSubmitResult>(msg.toString(), KycSubmitResultTypeToken().type)
            Timber.d("JSBridge--submitModuleFinish: $data")
            // The handler completes with true here and with false for a non-JSONObject value.
            jsBridgeCallBack.onSubmitKycModuleSuccess(data)
            handler.complete(true)
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }
}
