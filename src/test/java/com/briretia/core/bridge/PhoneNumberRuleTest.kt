/*
 * Exercises PhoneNumberRule directly. isValid accepts eight-digit numbers starting with 8 or 9 and
 * refuses the other shapes shown. isComplete only looks at length. getErrorMessage reads a string
 * resource, and the input filters drop non-digits and cap the length.
 */
package com.briretia.core.bridge

import android.app.Application
import android.text.SpannableStringBuilder
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The login screen's number rules: what is refused, when a number counts as typed out, the field filters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneNumberRuleTest {
    private val rule = PhoneNumberRule()

    @Test
    fun acceptsWholeNumbersOfTheCountry() {
        assertTrue(rule.isValid("81234567"))
        assertTrue(rule.isValid("91234567"))
    }

    @Test
    fun refusesEmptyShortLongOrMalformedNumbers() {
        assertFalse(rule.isValid(""))
        assertFalse(rule.isValid("8123456"))
        assertFalse(rule.isValid("812345678"))
        // This number has the right length but starts with 6, so it is refused, even though
        // isComplete accepts the same number below.
        assertFalse(rule.isValid("61234567"))
        assertFalse(rule.isValid("8123a567"))
    }

    @Test
    fun aNumberIsCompleteOnceAllDigitsAreTyped() {
        assertFalse(rule.isComplete("8123"))
        assertTrue(rule.isComplete("61234567"))
    }

    @Test
    fun errorMessageIsTheScreensOwnText() {
        // getErrorMessage reads its text through Utils' application, so Utils must be given the
        // application first.
        Utils.init(RuntimeEnvironment.getApplication())
        assertEquals("Please enter a valid mobile number", rule.getErrorMessage("61234567"))
    }

    @Test
    fun fieldKeepsOnlyDigitsUpToTheLength() {
        val text = SpannableStringBuilder()
        text.setFilters(rule.getInputFilters())
        // Traced: the filters drop "a", "-" and the space, which leaves 81234567999, and the
        // length cap keeps the first eight digits, 81234567.
        text.append("8a1-23 4567999")
        assertEquals("81234567", text.toString())
    }
}
