/*
 * Parses a JSON message into a map and turns on immersive mode only when its "type" value is
 * exactly "IMMERSION".
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.Gson
import org.json.JSONObject

internal suspend fun CommonJSBridge.customNavigationBarStyle(msg: Any?) {
    // A parse or cast failure is swallowed here, so a malformed message leaves the bar unchanged.
    runCatching {
        if (msg is JSONObject) {
            val value = Gson()
                .fromJson<HashMap<*, *>>(msg.toString(), NavigationBarStyleMapTypeToken().type)
            if (value["type"] as String? == "IMMERSION")
                jsBridgeCallBack.setImmersiveMode()
        }
    }
}
