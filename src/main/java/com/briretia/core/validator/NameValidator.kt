/*
 * Requires non-blank text for a name field, replacing the base error message with the
 * name-specific one at construction.
 */
package com.briretia.core.validator

import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R

class NameValidator : BaseValidator() {
    init {
        errorMsg = ResourceUtils.getString(R.string.personal_info_name_null_tip)
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !(s == null || s.isBlank())
    }

    override fun textChangedValid(s: String?): Boolean {
        return !(s == null || s.isBlank())
    }
}
