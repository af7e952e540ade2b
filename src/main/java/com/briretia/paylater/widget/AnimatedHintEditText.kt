/*
 * Extends an AppCompat text field so several parties can watch its focus and so the hint can
 * switch to a chosen error colour; the error flag and the colour are kept apart, so either can be
 * set first.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * The text field of an AnimatedHintEditTextLayout: takes any number of focus listeners and shows
 * its hint in the error colour while it is in the error state.
 */
class AnimatedHintEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val focusListeners = mutableListOf<(View, Boolean) -> Unit>()
    /**
     * Captured once, after the layout's attributes apply, so clearing the error restores them.
     */
    private val defaultHintColors: ColorStateList? = hintTextColors
    private var errorHintColor: Int? = null
    private var error = false

    fun addOnFocusChangeListener(listener: (View, Boolean) -> Unit) {
        focusListeners.add(listener)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Runs after super, calling every added listener in the order it was added.
        focusListeners.forEach { it(this, focused) }
    }

    fun setAnimatedHint(hint: String?) {
        this.hint = hint
    }

    fun setErrorHintColor(colorResId: Int) {
        errorHintColor = ContextCompat.getColor(context, colorResId)
        // Reapplies the current flag so a field already in error shows the new colour at once.
        setErrorState(error)
    }

    fun setErrorState(error: Boolean) {
        this.error = error
        val color = errorHintColor
        if (error && color != null) setHintTextColor(color) else setHintTextColor(defaultHintColors)
    }
}
