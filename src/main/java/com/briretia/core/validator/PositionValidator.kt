/*
 * Backs a position picker the same way as the industry one: map links upload keys to localized
 * labels, getValue shows the label and valueForUploading sends the key back.
 */
package com.briretia.core.validator

import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R

class PositionValidator : BaseValidator() {
    val map = mapOf(
        "STAFF" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_staff),
        "DIRECTOR" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_director),
        "MANAGER" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_manager),
        "SUPERVISOR" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_supervisor),
        "FREELANCER" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_freelancer),
        "UNEMPLOYED" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_unemployed),
        "OTHERS" to ResourceUtils.getString(R.string.kyc_personal_info_position_options_others)
    )

    override fun getValue(str: String?): String? {
        return str?.let { map[it] }
    }

    /**
     * Both triggers share this check; errorMsg is written only on failure, and since the base
     * rules read it only when invalid, a stale message never shows on success.
     */
    private fun validate(s: String?): Boolean {
        var isValid = if (s.isNullOrBlank()) {
            errorMsg = ResourceUtils.getString(R.string.kyc_personal_info_position_empty)
            false
        } else {
            true
        }
        return isValid
    }

    override fun loseFocusValid(s: String?): Boolean {
        return validate(s)
    }

    override fun textChangedValid(s: String?): Boolean {
        return validate(s)
    }

    override fun valueForUploading(): String? {
        return getKey(map, text ?: "")
    }
}
