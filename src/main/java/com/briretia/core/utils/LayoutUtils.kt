package com.briretia.core.utils

import android.content.Context

/** The height of the app's content area, as the screen that last measured it recorded. */
object LayoutUtils {
    var contentHeight: Int = 0
        private set

    fun setContentHeight(context: Context, height: Int) {
        contentHeight = height
    }
}
