/*
 * Turns a raw event's JSON payload into a parsed value and forwards it to a Flutter bridge
 * callback.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.commonbiz.flutter.FlutterEventBridge
import com.briretia.core.utils.JsonUtils
import com.google.gson.reflect.TypeToken
import event.EventHandler

class RegisterEventListener(private val callback: FlutterEventBridge.Callback) : EventHandler.Listener {
    override fun onEvent(parameters: MutableMap<String, Any?>?) {
        // Nothing is forwarded if the map is null, the key is absent, or the value is the
        // "ATOME_JSON_NULL" sentinel.
        if (parameters != null && parameters["JSON_KEY"] != null && parameters["JSON_KEY"] != "ATOME_JSON_NULL") {
            val response = parameters["JSON_KEY"]
            // A value that is not a String gives null, and the callback still receives that null.
            val resultData = (response as? String)?.let {
                JsonUtils.fromJson<Any>(
                    it,
                    object : TypeToken<Any>() {}.type
                )
            }

            callback.onResult(resultData)
        }
    }
}
