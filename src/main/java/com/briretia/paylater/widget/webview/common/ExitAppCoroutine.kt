/*
 * Exits the app through AppUtils and swallows any exception the call throws.
 */
package com.briretia.paylater.widget.webview.common

import com.blankj.utilcode.util.AppUtils

internal suspend fun CommonJSBridge.exitApp() {
    runCatching {
        AppUtils.exitApp()
    }
}
