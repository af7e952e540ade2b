package com.briretia.core.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Resource lookups against the application context.
 */
object ResourceUtils {

    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        Utils.getApp().getString(id, *formatArgs)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)

    /**
     * The drawable id for a resource name, 0 when the name is null or unknown.
     */
    @JvmStatic
    @DrawableRes
    fun getDrawableId(name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        val app = Utils.getApp()
        return app.resources.getIdentifier(name, "drawable", app.packageName)
    }

    /** Sets the view's top padding, in pixels, keeping the other sides. */
    @JvmStatic
    fun setPaddingTop(view: android.view.View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }
}

/** The string of this resource id. */
fun Int.resString(): String = ResourceUtils.getString(this)

/** The color of this resource id. */
fun Int.resColor(): Int = ResourceUtils.getColor(this)

/** The app's string [id], formatted with [formatArgs]. */
fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = ResourceUtils.getString(id, *formatArgs)

/** The app's color [id]. */
fun getColor(@ColorRes id: Int): Int = ResourceUtils.getColor(id)

/** The app's color state list [id]. */
fun getColorStateList(@ColorRes id: Int): android.content.res.ColorStateList? = ContextCompat.getColorStateList(Utils.getApp(), id)
