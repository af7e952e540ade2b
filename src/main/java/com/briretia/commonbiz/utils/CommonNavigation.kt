package com.briretia.commonbiz.utils

import android.app.Activity
import android.content.Intent
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import router.RouterHelper
import timber.log.Timber

/** Ways out of a flow that several screens share. */
object CommonNavigation {
    /** Opens [link] in the web view titled [title]; [fromSource] (the screen it's opened from) goes to the log. */
    fun openWeb(activity: Activity, link: String, title: String?, fromSource: String) {
        Timber.i("open web from $fromSource")
        WebViewActivity.navigate(activity, WebViewActivity.Companion.Arguments(url = link, title = title))
    }

    /** Leaves the payment under way: back to the main screen, closing the screens above it. */
    fun exitPayment(activity: Activity) {
        RouterHelper.getInstance().build("/path/main")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(activity)
        activity.finish()
    }
}
