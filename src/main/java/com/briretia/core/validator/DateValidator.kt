/*
 * Checks that the time since a date typed as day/month/year falls within the configured ageLimit
 * pair, where first is a lower bound in years and second an upper bound. validate parses the text,
 * builds the two cutoff calendars and fills a ValidateResult. Both overrides copy its message into
 * errorMsg and return its flag, so typing and losing focus judge the date the same way.
 */
package com.briretia.core.validator

import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R
import java.util.Calendar

class DateValidator : BaseValidator() {
    var day = 0
    var month = 0
    var year = 0

    enum class Error {
        None, Empty, Above, Under
    }

    data class ValidateResult(
        var isValidate: Boolean,
        var error: String,
        var errorType: Error = Error.None
    )

    /**
     * Expects "day/month/year". A failed parse reports the date as invalid.
     */
    private fun validate(text: String?)
        : ValidateResult {
        /**
         * A first value of zero or less switches off the lower check, and Int.MAX_VALUE as second
         * switches off the upper one.
         */
        val ageLimit = BridgeManager.instance.config.ageLimit
        var result = ValidateResult(true, "")
        /**
         * The base rules pass trimmed text, so whitespace-only input lands here as Error.Empty.
         */
        if (text.isNullOrEmpty()) {
            result = ValidateResult(false, ResourceUtils.getString(R.string.personal_info_date_null_tip))
            result.errorType = Error.Empty
        } else {
            // Fewer than three parts or a non-numeric part throws, and the failure is reported as
            // Error.Empty with the empty-date message; parts after the third are ignored.
            val parsed = runCatching {
                val parts = text.split("/")
                day = parts[0].toInt()
                month = parts[1].toInt()
                year = parts[2].toInt()
            }
            if (parsed.isFailure) {
                return ValidateResult(false, ResourceUtils.getString(R.string.personal_info_date_null_tip), Error.Empty)
            }

            val today = Calendar.getInstance()

            var under: Calendar? = null
            if (ageLimit.second != Int.MAX_VALUE) {
                under = Calendar.getInstance()
                // Calendar months are zero-based, hence month - 1, and a lenient Calendar rolls a
                // day such as 31/2 into the next month. With second = 60 and 15/6/2000, the cutoff
                // is 15 June 2060 23:59:59, and any later moment fails as Under.
                under.set(year + ageLimit.second, month - 1, day, 23, 59, 59)
            }

            var above: Calendar? = null
            if (ageLimit.first > 0) {
                above = Calendar.getInstance()
                // With first = 18 and 15/6/2000, the date passes only from 15 June 2018 00:00:00;
                // any earlier moment fails as Above.
                above.set(year + ageLimit.first, month - 1, day, 0, 0, 0)
            }

            if (above != null && today.before(above)) {
                val aboveString =
                    ResourceUtils.getString(R.string.personal_info_date_above_age, ageLimit.first)
                result.error = aboveString
                result.isValidate = false
                result.errorType = Error.Above
            } else if (under != null && today.after(under)) {
                val underString =
                    ResourceUtils.getString(R.string.personal_info_date_under_age, ageLimit.second)
                result.error = underString
                result.isValidate = false
                result.errorType = Error.Under
            } else {
                result.isValidate = true
                result.error = ""
                result.errorType = Error.None
            }
        }
        return result
    }

    override fun loseFocusValid(s: String?): Boolean {
        val validateResult = validate(s)
        errorMsg = validateResult.error
        return validateResult.isValidate
    }

    override fun textChangedValid(s: String?): Boolean {
        val validateResult = validate(s)
        errorMsg = validateResult.error
        return validateResult.isValidate
    }
}
