/*
 * Validates an identity-number field in two stages. While the user types, only null or empty text
 * is rejected. On focus loss, the text must also match ICNUMBER_REGEX: one of S, T, F, G or M,
 * then seven digits, then a letter of either case. Each failure sets errorMsg before returning
 * false. The input filters upper-case the text and cap it at nine characters, which is the regex's
 * full length.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class IcNumberValidator : BaseValidator() {

    companion object {
        const val ICNUMBER_REGEX = "(^[STFGM])([0-9]{7})([a-zA-Z]$)"
    }

    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(9))
    }

    override fun textChangedValid(s: String?): Boolean {
        return if (s.isNullOrEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.identity_number_error)
            false
        } else {
            true
        }
    }

    override fun loseFocusValid(s: String?): Boolean {
        return if (s.isNullOrEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.identity_number_error)
            false
        } else if (!s.matches(Regex(ICNUMBER_REGEX))) {
            errorMsg = ResourceUtils.getString(R.string.identity_number_invalid)
            false
        } else {
            true
        }
    }
}
