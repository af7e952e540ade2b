package com.briretia.core.bridge

import android.text.InputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R

/**
 * The market's mobile-number rule for the local part of a number (without the calling code):
 * digits only, [length] of them, matching [pattern].
 */
class PhoneNumberRule(var length: Int = 8, var pattern: Regex = Regex("[89]\\d{7}")) {

    fun getInputFilters(): Array<InputFilter>? = arrayOf(
        InputFilter { source, start, end, _, _, _ ->
            val digits = source.subSequence(start, end).filter { it.isDigit() }
            if (digits.length == end - start) null else digits
        },
        InputFilter.LengthFilter(length),
    )

    /** True when the number has all its digits. */
    fun isComplete(text: CharSequence?): Boolean = (text?.length ?: 0) >= length

    fun isValid(text: CharSequence?): Boolean = text != null && pattern.matches(text)

    /** A complete number that breaks the rule. */
    fun hasError(text: CharSequence?): Boolean = isComplete(text) && !isValid(text)

    fun getErrorMessage(text: CharSequence?): String = ResourceUtils.getString(R.string.core_phone_number_invalid)
}
