package com.briretia.base

import android.app.Activity
import android.view.WindowManager

/** Helpers for the screens that host the payment SDKs' web pages. */
object ActivityUtils {

    /** Readies the screen for a web form: the page shrinks above the keyboard instead of being covered. */
    fun prepare(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
