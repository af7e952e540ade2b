package com.briretia.paylater.utils

import android.annotation.SuppressLint
import android.view.View

/** The root views of every window of the app, bottom to top (the window manager's list). */
object WindowRootViews {
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun getRootViews(): List<View> = runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        (views as List<View>).toList()
    }.getOrDefault(emptyList())
}
