/*
 * Runs the credit module's IcNumberValidator and NameValidator with a Robolectric application and
 * Utils, so their messages resolve from resources. While typing, the IC field refuses only an
 * empty value; it checks the full format when the field loses focus. isValidate and
 * valueForUploading reflect the most recent check.
 */
package com.briretia.moudle.credit.rules

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.briretia.paylater.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The personal-details page's IC number and name rules, as the page's fields run them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditRulesTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
    }

    @Test
    fun icNumberIsCheckedForItsFormatWhenTheFieldLosesFocus() {
        val validator = IcNumberValidator()
        // While typing only an empty field is refused.
        assertEquals(app.getString(R.string.identity_number_error), validator.textChangedValidRule(""))
        assertEquals("", validator.textChangedValidRule("S12"))
        assertEquals(app.getString(R.string.identity_number_invalid), validator.loseFocusValidRule("S12"))
        assertFalse(validator.isValidate())
        // A lowercase final letter passes and is uploaded as typed, but "A1234567D" fails, so the
        // leading letter is part of the format too.
        assertEquals("", validator.loseFocusValidRule("S1234567d"))
        assertTrue(validator.isValidate())
        assertEquals("S1234567d", validator.valueForUploading())
        assertFalse(validator.loseFocusValid("A1234567D"))
    }

    @Test
    fun nameMustNotBeBlank() {
        val validator = NameValidator()
        // The blank-name message comes from the core module's resources, not from this module's R.
        assertEquals(app.getString(com.briretia.core.R.string.personal_info_name_null_tip), validator.loseFocusValidRule("  "))
        assertEquals("", validator.textChangedValidRule("Tan Ah Kow"))
        assertTrue(validator.isValidate())
    }
}
