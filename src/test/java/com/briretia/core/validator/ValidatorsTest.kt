/*
 * Exercises the core validators with a Robolectric application and Utils, so their messages come
 * from real string resources. Each validator has a typing stage (textChanged*) and a
 * leaving-the-field stage (loseFocus*). The *ValidRule forms return the message, with "" meaning
 * valid, while the *Valid forms return a Boolean and leave the message in errorMsg. The tests also
 * show the state a validator keeps: text holds what was last checked, required decides how blanks
 * are treated, and choice validators map between stored codes and shown labels.
 */
package com.briretia.core.validator

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.briretia.core.bridge.BridgeManager
import com.briretia.resources.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidatorsTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
    }

    @Test
    fun requiredTextRejectsBlankAndReturnsItsMessage() {
        val validator = EmptyTextValidator("needed")
        // A fresh validator has checked nothing yet, so it starts out invalid.
        assertFalse(validator.isValidate())
        // Whitespace alone counts as blank.
        assertEquals("needed", validator.textChangedValidRule("  "))
        assertEquals("", validator.textChangedValidRule("x"))
        assertTrue(validator.isValidate())
        validator.textChangedValidRule("")
        // Checking an empty string leaves text null rather than empty.
        assertNull(validator.text)
    }

    @Test
    fun optionalBlankFieldIsValid() {
        val validator = NameValidator()
        validator.required = false
        assertEquals("", validator.loseFocusValidRule(" "))
        validator.required = true
        assertEquals(app.getString(R.string.personal_info_name_null_tip), validator.loseFocusValidRule(" "))
    }

    @Test
    fun emailRules() {
        val validator = EmailValidator()
        assertTrue(validator.textChangedValid("a.b@mail.co"))
        // A bad pattern fails while typing with no message.
        assertFalse(validator.textChangedValid("a.b@"))
        assertEquals("", validator.errorMsg)
        assertFalse(validator.loseFocusValid("a.b@"))
        assertEquals(app.getString(R.string.kyc_personal_info_format_is_invalid_error), validator.errorMsg)
        // This address is 95 + 9 = 104 characters: it has a valid shape but is too long, so the
        // length message is the one reported.
        assertFalse(validator.loseFocusValid("a".repeat(95) + "@mail.com"))
        assertEquals(app.getString(R.string.personal_info_email_length_error), validator.errorMsg)
        assertFalse(validator.loseFocusValid(""))
        assertEquals(app.getString(R.string.kyc_personal_info_common_field_empty_error), validator.errorMsg)
    }

    @Test
    fun dateOfBirthWithinTheAgeLimit() {
        // The limits come from the shared config, so setting them here changes what DateValidator
        // checks. The dates are built from the current year, so ages 30, 10 and 70 fall on the
        // same side of 18 to 60 whenever the test runs.
        BridgeManager.instance.config.ageLimit = Pair(18, 60)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val validator = DateValidator()
        assertTrue(validator.loseFocusValid("01/01/${year - 30}"))
        assertFalse(validator.loseFocusValid("01/01/${year - 10}"))
        // A person who is too young gets the "above age" message formatted with the lower bound,
        // 18; one who is too old gets the "under age" message formatted with 60.
        assertEquals(app.getString(R.string.personal_info_date_above_age, 18), validator.errorMsg)
        assertFalse(validator.loseFocusValid("01/01/${year - 70}"))
        assertEquals(app.getString(R.string.personal_info_date_under_age, 60), validator.errorMsg)
        assertFalse(validator.loseFocusValid(""))
        assertEquals(app.getString(R.string.personal_info_date_null_tip), validator.errorMsg)
    }

    @Test
    fun choicesMapBetweenCodeAndLabel() {
        val position = PositionValidator()
        // getValue turns a stored code into its shown label, and valueForUploading turns that
        // label back into "MANAGER".
        position.text = position.getValue("MANAGER")
        assertEquals("MANAGER", position.valueForUploading())
        assertFalse(position.loseFocusValid(" "))
        val industry = IndustryValidator()
        assertEquals(app.getString(R.string.job_industry_finance), industry.getValue("FINANCE"))
        // An unknown code or label maps to null rather than throwing.
        assertNull(industry.getValue("NONE"))
        industry.text = "no such label"
        assertNull(industry.valueForUploading())
    }
}
