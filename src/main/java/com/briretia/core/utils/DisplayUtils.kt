package com.briretia.core.utils

import android.content.res.Resources

/** Converts dp to pixels on this device's screen. */
object DisplayUtils {
    fun dp2px(dp: Double): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5).toInt()

    fun dp2pxInt(dp: Int): Int = dp2px(dp.toDouble())
}
