/*
 * Validates an email field, giving it character and length input filters, an email keyboard and
 * the EmailPattern regex check.
 */
package com.briretia.core.validator

import android.text.InputFilter
import android.view.inputmethod.EditorInfo
import com.briretia.core.utils.EmailCharInputFilter
import com.briretia.core.utils.EmailPattern
import com.briretia.core.utils.LengthInputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R

class EmailValidator : BaseValidator() {

    override fun getInputFilters(): Array<InputFilter> {
        val emailFilter = EmailCharInputFilter()
        val lengthFilter = LengthInputFilter()
        return arrayOf<InputFilter>(emailFilter, lengthFilter)
    }

    override fun getInputType(): Int {
        // Combines the email variation flag with the text class bits.
        return EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or EditorInfo.TYPE_CLASS_TEXT
    }

    private val formatError = ResourceUtils.getString(R.string.kyc_personal_info_format_is_invalid_error)
    private val emptyError = ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
    /**
     * While typing, only an empty field gets a message; a malformed address returns false with
     * errorMsg cleared, so the format message shows only on focus loss.
     */
    override fun textChangedValid(s: String?): Boolean {
        val isEmpty = s.isNullOrEmpty()
        errorMsg = if (isEmpty) emptyError else ""
        return !isEmpty && EmailPattern.matcher(s ?: "").matches()
    }

    /**
     * Checks run in order: empty, longer than 100 characters, then pattern, each with its own
     * message.
     */
    override fun loseFocusValid(s: String?): Boolean {
        return if (s.isNullOrEmpty()) {
            errorMsg = emptyError
            false
        } else if (s.length > 100) {
            errorMsg = ResourceUtils.getString(R.string.personal_info_email_length_error)
            false
        } else {
            if (!EmailPattern.matcher(s).matches()) {
                errorMsg = formatError
                false
            } else {
                true
            }
        }
    }
}
