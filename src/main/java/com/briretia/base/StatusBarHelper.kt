package com.briretia.base

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Sets up the status bar of the payment SDKs' screens. */
object StatusBarHelper {

    /**
     * A white status bar; with [enableDepthMode] the content is laid out under it, padded down by
     * [statusBarHeight]. Its icons are dark either way.
     */
    fun setStatusBar(activity: Activity, enableDepthMode: Boolean, statusBarHeight: Int) {
        val window = activity.window
        var flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (enableDepthMode) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.findViewById<View>(android.R.id.content)?.setPadding(0, statusBarHeight, 0, 0)
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = if (enableDepthMode) Color.TRANSPARENT else Color.WHITE
    }
}
