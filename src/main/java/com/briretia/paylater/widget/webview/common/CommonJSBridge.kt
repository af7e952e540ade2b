package com.briretia.paylater.widget.webview.common

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler

class CommonJSBridge {

    private suspend fun uploadDeviceInfoDone(handler: CompletionHandler<Any>) {
        //暂无需处理
        handler.complete(true)
    }

    @JavascriptInterface
    suspend fun updateKYCUI(msg: Any, handler: CompletionHandler<Any>) {
        try {
            if (msg is JSONObject) {
                // Values are read as strings, and conversion to Int waits until the call below.
                val map: HashMap<String, String> = Gson().fromJson(
                    msg.toString(),
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
                Timber.e("JSBridge--updateKYCUI: $map")
                // A missing key falls back to "1", the same as sending "1".
                val showTopProgress = map["showTopProgress"] ?: "1"
                val showNavigationBar = map["showNavigationBar"] ?: "1"
                // The page is answered before the strings are converted, so a non-numeric value
                // still reports true while the catch skips the UI change.
                handler.complete(true)
                jsBridgeCallBack.updateKycUi(
                    showTopProgress.toInt(),
                    showNavigationBar.toInt()
                )
            } else {
                Timber.w("JSBridge share Warning: value is not a JSONObject")
                handler.complete(false)
            }
        } catch (e: Throwable) {
            //防止java.lang.NumberFormatException,异常时不对kyc的UI做变更
        }
    }

}
