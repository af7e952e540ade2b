package com.briretia.paylater.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The field a verification code is typed into: it takes at most [setMaxLength] characters and,
 * when that many have been typed, hands the code to the listener of [setOnPinEnteredListener].
 */
class PinEntryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    /** The layout's android:maxLength, until [setMaxLength] sets another. */
    private var maxLength = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 0) ?: 0
    private var onPinEntered: ((String) -> Unit)? = null

    fun setMaxLength(length: Int) {
        maxLength = length
        filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setOnPinEnteredListener(listener: (String) -> Unit) {
        onPinEntered = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (maxLength > 0 && text != null && text.length == maxLength) onPinEntered?.invoke(text.toString())
    }
}
