package com.briretia.core.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** Gone when [gone], else visible. */
fun View.goneIf(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/** Whether the screen hides the status bar. */
fun Activity.isFullScreen(): Boolean =
    window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

/** Hides the status bar; the content takes the whole screen. */
fun Activity.setFullScreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun getDrawableRes(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)

/** The JSON text of [value]. */
fun toJsonString(value: Any?): String = JsonUtils.toJson(value)
