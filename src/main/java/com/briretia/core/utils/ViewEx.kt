package com.briretia.core.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import android.widget.TextView

/** Shown when [visible], else gone. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Dips to whole pixels on the device's screen. */
val Number.dp: Int
    get() = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * A click listener that lets one click through per 500 ms, so a double tap runs [action] once.
 */
fun View.setThrottleClickListener(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 500L) {
            lastClick = now
            action(view)
        }
    }
}

/** Sets the top margin, in pixels, when the view sits in margin-aware layout params. */
fun View.setMarginTop(px: Int) {
    val params = layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
    params.topMargin = px
    layoutParams = params
}

/** The app's typeface for a text style: "bold", else regular. */
fun Context.loadTypeface(style: String): Typeface =
    if (style == "bold") Typeface.DEFAULT_BOLD else Typeface.DEFAULT

/** Sets the text's typeface for a style, as [loadTypeface] gives it. */
fun TextView.setFontStyle(style: String) {
    typeface = context.loadTypeface(style)
}
