package com.briretia.commonbiz.flutter

import com.briretia.core.utils.JsonUtils
import com.google.gson.reflect.TypeToken
import flutterchannel.EventCenter
import flutterchannel.EventHandler

/** Listens to a Flutter host event and hands its "data" value, read as T, to a callback. */
object FlutterEventBridge {
    interface Callback<T> {
        fun onResult(result: T)
    }

    /** The "data" value is turned back into JSON and read as T; a value that does not read gives null. */
    inline fun <reified T> registerEventWithData(event: String, callback: Callback<T>): EventCenter.ListenerRemover =
        EventCenter.addEventListener(event, object : EventHandler.Listener {
            override fun onEvent(map: MutableMap<String, Any?>) {
                val data = runCatching { JsonUtils.fromJson<T>(JsonUtils.toJson(map["data"]), object : TypeToken<T>() {}.type) }
                callback.onResult(data.getOrNull() as T)
            }
        })
}
