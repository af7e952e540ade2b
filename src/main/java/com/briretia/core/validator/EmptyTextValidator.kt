/*
 * Requires non-blank text, using the error message given at construction; whitespace-only input
 * fails both checks.
 */
package com.briretia.core.validator

import java.io.Serializable

class EmptyTextValidator(errorMessage: String) : BaseValidator(), Serializable {
    init {
        this.errorMsg = errorMessage
    }
    override fun loseFocusValid(s: String?): Boolean {
        return !(s == null || s.isBlank())
    }

    override fun textChangedValid(s: String?): Boolean {
        return !(s == null || s.isBlank())
    }
}
