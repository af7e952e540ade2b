package com.briretia.commonbiz.utils

import android.app.Activity
import android.content.Intent
import router.RouterHelper

/** Ways out of a flow that several screens share. */
object CommonNavigation {
    /** Leaves the payment under way: back to the main screen, closing the screens above it. */
    fun exitPayment(activity: Activity) {
        RouterHelper.getInstance().build("/path/main")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(activity)
        activity.finish()
    }
}
