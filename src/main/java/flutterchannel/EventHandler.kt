package flutterchannel

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

/**
 * The event channel of the Flutter host: once bound to a screen, each event the host sends on it
 * (method = event name, arguments = its map) goes to [EventCenter].
 */
class EventHandler {
    interface Listener {
        fun onEvent(map: MutableMap<String, Any?>)
    }

    fun bind(activity: Activity) {
        MethodChannel(activity, CHANNEL).setMethodCallHandler { call, result ->
            @Suppress("UNCHECKED_CAST")
            val map = (call.arguments as? Map<String, Any?>)?.toMutableMap() ?: mutableMapOf()
            EventCenter.sendEvent(call.method, map)
            result.success(null)
        }
    }

    companion object {
        const val CHANNEL = "app/event_center"
    }
}
