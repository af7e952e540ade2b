package com.briretia.paylater.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a full-screen layout's content above the keyboard (the window does not resize for it
 * then): the root's bottom padding follows the keyboard's height.
 */
object SoftInputAdjuster {
    /** [withNavigationBar]: whether the padding also keeps the content above the navigation bar. */
    fun attach(root: View, withNavigationBar: Boolean) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBar = if (withNavigationBar) insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom else 0
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, maxOf(keyboard, navigationBar))
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }
}
