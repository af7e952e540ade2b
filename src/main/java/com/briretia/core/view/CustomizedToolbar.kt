package com.briretia.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The app's page toolbar: a title and, once a back action is set, the theme's back arrow.
 */
open class CustomizedToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Toolbar(context, attrs) {

    fun setBackClickListener(action: () -> Unit) {
        if (navigationIcon == null) {
            val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.homeAsUpIndicator))
            navigationIcon = a.getDrawable(0)
            a.recycle()
        }
        setNavigationOnClickListener { action() }
    }
}
