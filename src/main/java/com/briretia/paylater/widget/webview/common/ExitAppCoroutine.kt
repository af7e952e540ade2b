package com.briretia.paylater.widget.webview.common

import com.blankj.utilcode.util.e_2

internal suspend fun CommonJSBridge.exitApp() {
    // Any exception thrown by the call below is discarded here.
    runCatching {
        e_2.a()
    }
}
