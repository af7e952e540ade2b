/*
 * An AnimatedHintEditTextLayout is built around an AnimatedHintEditText in a bare activity. It
 * gets a ValidationRule that wraps BridgeManager's phone-number rule, and every (valid, message)
 * pair the layout reports is recorded. A number the rule rejects must be reported as invalid with
 * that rule's own message. A number it accepts must be reported as valid with a null message.
 */
package com.briretia.paylater.widget

import android.app.Activity
import android.os.Looper
import com.briretia.core.bridge.BridgeManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import validation.ValidationResult
import validation.ValidationRule

/** The login number field: a complete number that breaks the number rule is refused with the rule's message while the field has focus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnimatedHintEditTextLayoutTest {

    @Test
    fun aMalformedNumberIsRefusedWithItsMessageAndAGoodOneClearsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = AnimatedHintEditTextLayout(activity)
        val field = AnimatedHintEditText(activity)
        layout.addView(field)
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        // Expected messages are taken from the same rule, so the test does not depend on their
        // wording.
        val rule = BridgeManager.instance.phoneNumberRule
        val seen = mutableListOf<Pair<Boolean, String?>>()
        layout.setOnValidationChangeListener { valid, message -> seen.add(valid to message) }
        layout.applyRule(object : ValidationRule {
            override fun validate(text: String?): ValidationResult =
                if (rule.hasError(text)) ValidationResult.Invalid(rule.getErrorMessage(text)) else ValidationResult.Valid
        })
        field.requestFocus()

        field.setText("61234567")
        // Only the latest report is checked, so any reports raised while the text changes do not
        // matter.
        assertEquals(false to rule.getErrorMessage("61234567"), seen.last())

        field.setText("81234567")
        assertEquals(true to null, seen.last())
    }
}
