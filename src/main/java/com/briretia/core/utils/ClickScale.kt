package com.briretia.core.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** The view shrinks a little while pressed and comes back when let go; its clicks go on as before. */
@SuppressLint("ClickableViewAccessibility")
fun View.setClickScale(scale: Float = 0.95f) {
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        false
    }
}
