package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.OfflineTimePicker
import com.briretia.core.utils.JsonUtils
import org.json.JSONObject
import timber.log.Timber

// Stores the picked value in the picker params and reports the picker back to the page
internal class TimePickerHandler(
    private val picker: OfflineTimePicker?,
    private val bridge: CommonJSBridge
) : (String) -> Unit {
    override fun invoke(it: String) {
        // A null picker or params skips storing the value, but the picker is still sent to the
        // page.
        picker?.params?.value = it
        Timber.d("offline-kyc-time-callback: $picker")
        bridge.webView.callHandler("listenPickerResult", arrayOf(JSONObject(JsonUtils.toJson(picker))))
    }
}
