package com.briretia.core.bridge

import android.text.InputFilter
import com.blankj.utilcode.util.Utils
import com.briretia.core.R

/**
 * The rules a mobile number (without calling code and leading "0") must meet in the app's
 * country: digits only, minLength to maxLength of them, the first one among firstDigits. The
 * config singleton hands out the one in use.
 */
class PhoneNumberRule(
    private val minLength: Int = 8,
    private val maxLength: Int = 8,
    private val firstDigits: String = "89"
) {
    /** Keeps the field to digits and at most maxLength of them. */
    fun getInputFilters(): Array<InputFilter>? = arrayOf(
        InputFilter { source, start, end, _, _, _ ->
            if ((start until end).all { source[it].isDigit() }) null
            else source.subSequence(start, end).filter { it.isDigit() }
        },
        InputFilter.LengthFilter(maxLength)
    )

    /** Enough digits typed to judge the number. */
    fun isComplete(number: String): Boolean = number.length >= minLength

    fun isValid(number: String): Boolean =
        number.length in minLength..maxLength && number.all { it.isDigit() } && number.first() in firstDigits

    fun getErrorMessage(number: String): String =
        Utils.getApp().getString(R.string.login_phone_number_invalid)
}
