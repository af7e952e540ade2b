package com.briretia.paylater.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.briretia.commonbiz.R

/**
 * The passcode input of the passcode screens and the payment popup: a hidden-digit field that
 * takes at most [length] digits; the input is complete when its text is that long.
 */
class PasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    /** How many digits a complete passcode has. */
    val length: Int = 6

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(length))
    }

    /** 2 marks the passcode as wrong (shown in the error colour); any other state is the normal look. */
    fun setState(state: Int) {
        setTextColor(ContextCompat.getColor(context, if (state == 2) R.color.text_error else R.color.text_dark))
    }
}
