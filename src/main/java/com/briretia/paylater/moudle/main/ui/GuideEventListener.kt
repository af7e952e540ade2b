/*
 * Receives event-bus maps and hands their "data" entry to the Flutter bridge callback as a parsed
 * list of GuideArea.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.flutter.FlutterEventBridge
import com.briretia.core.utils.JsonUtils
import eventbus.EventHandler

internal class GuideEventListener(private val callback: FlutterEventBridge.Callback) : EventHandler.Listener {
    /**
     * The "data" value is written back to JSON so Gson can rebuild it as typed GuideArea objects
     * through the token's generic type.
     */
    override fun onEvent(map: MutableMap<String, Any?>) {
        // Parse failures are reported to the callback as null
        runCatching { JsonUtils.fromJson(JsonUtils.toJson(map["data"]), GuideStepListTypeToken().type) }.apply {
            callback.onResult(getOrNull())
        }
    }
}
