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

/** Shown when [visible], else invisible (keeping its place). */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/** Enabled or not; a disabled view is drawn faded. */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
}

/** Dips to whole pixels on the device's screen. */
val Number.dp: Int
    get() = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * A click listener that lets one click through per 500 ms, so a double tap runs [action] once;
 * [action] gets the clicked view as its own type.
 */
fun <T : View> T.setThrottleClickListener(action: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 500L) {
            lastClick = now
            action(this)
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

/** Suspends until the view has been laid out. */
suspend fun View.awaitLayout() {
    if (isLaidOut && !isLayoutRequested) return
    kotlinx.coroutines.suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                if (cont.isActive) cont.resumeWith(Result.success(Unit))
            }
        }
        addOnLayoutChangeListener(listener)
        cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    }
}

/** Widens the view's touch area by the given pixels on each side, through its parent. */
fun View.expandTouchArea(left: Int, top: Int, right: Int, bottom: Int) {
    val parent = parent as? View ?: return
    parent.post {
        val area = android.graphics.Rect()
        getHitRect(area)
        area.left -= left
        area.top -= top
        area.right += right
        area.bottom += bottom
        parent.touchDelegate = android.view.TouchDelegate(area, this)
    }
}

/** The screen's height in pixels. */
fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

/** Marks whether this view's clicks are tracked (the tag [R.id.track_click]). */
fun View.setTrackClick(enabled: Boolean) {
    setTag(com.briretia.core.R.id.track_click, enabled)
}

/** Rounds the view's corners to [radius] pixels, clipping its content to them. */
fun View.viewRadius(radius: Int) {
    outlineProvider = object : android.view.ViewOutlineProvider() {
        override fun getOutline(view: View, outline: android.graphics.Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}

/** Sets the left and right padding to [px], keeping the top and bottom. */
fun View.paddingHorizontal(px: Int) {
    setPadding(px, paddingTop, px, paddingBottom)
}

/** The screen's width in pixels. */
fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

/** Gone when [hidden], else visible. */
fun setHidden(view: View, hidden: Boolean) = view.setVisible(!hidden)

/** Sets the text back to the regular typeface. */
fun setDefaultFont(view: TextView) = view.setFontStyle("regular")

/** Pads the view by [dp] dips at its start and end. */
fun View.applySpacing(dp: Int) {
    setPaddingRelative(dp.dp, paddingTop, dp.dp, paddingBottom)
}

/** Runs [onClick] on a click, one click per 500 ms (as [setThrottleClickListener]). */
fun View.click(onClick: (View) -> Unit) = setThrottleClickListener(onClick)
