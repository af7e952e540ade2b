package com.briretia.core.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Shows an input as a chip: a rounded outline around it. */
class ChipDecoration {
    fun decorate(view: View) {
        view.background = GradientDrawable().apply {
            cornerRadius = 16.dp.toFloat()
            setStroke(1.dp, Color.LTGRAY)
        }
    }
}
