/*
 * Passes the light status bar flag to the bridge callback, always with true as the second
 * argument.
 */
package com.briretia.paylater.widget.webview.common

internal suspend fun CommonJSBridge.setLightStatusBar(isLightStatusBar: Boolean) {
    jsBridgeCallBack.setStatusBarLight(isLightStatusBar, true)
}
