package com.briretia.paylater.widget.webview.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame over the keyboard that holds the autofill entry of merchant forms. */
class AutofillFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setShowAutofill(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
    }
}
