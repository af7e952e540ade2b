/*
 * Validates a name field. The typing check and the focus-loss check both reject null, empty or
 * whitespace-only text. errorMsg is set once in init and serves every failure, and NameInputFilter
 * screens the input.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import com.briretia.core.R
import com.briretia.core.utils.NameInputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator

class NameValidator : BaseValidator() {

    init {
        errorMsg = ResourceUtils.getString(R.string.personal_info_name_null_tip)
    }

    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(NameInputFilter())
    }

    override fun textChangedValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }
}
