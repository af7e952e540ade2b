/*
 * Drives LoginActivity under Robolectric against a local backend that is started once for the
 * class. The test types into the phone field of the single LoginFragment and checks the Next
 * button and the field error after each change. It then taps Next and agrees on the terms sheet,
 * which it finds in the fragment's child manager. Between steps the main looper clock is advanced
 * so posted and delayed UI work runs, and the last step polls until the started activity's intent
 * shows up.
 */
package com.briretia.paylater.moudle.login.ui

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The older login screen (LoginActivity with LoginFragment): a malformed number is refused; a good
 * one, with the terms accepted on the sheet that Next opens, goes on to the SMS code screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderLoginScreenTest {
    /**
     * Shared by every test of the class; its host is handed to AppEnv before any screen is built.
     */
    companion object {
        val backend = Backend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppEnv.useHost(backend.start())
        }
    }

    @Before
    fun setUp() = pointSingletonsAtThisApp()

    /**
     * Advances the main looper's clock by one second, running every task posted or delayed within
     * that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aGoodNumberWithTheTermsAcceptedReachesTheSmsCodeStep() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val screen = login.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single().dataBinding

        screen.phoneInput.editTextView.setText("61234567")
        idle()
        assertFalse(screen.btnNext.isEnabled)
        assertEquals("Please enter a valid mobile number", screen.phoneInput.editTextView.error?.toString())

        screen.phoneInput.editTextView.setText("81234567")
        idle()
        assertTrue(screen.btnNext.isEnabled)
        val terms = screen.termsLayout.getChildAt(0).findViewById<CheckBox>(R.id.checkBox)
        assertFalse(terms.isChecked)

        // Next without the terms: the sheet asks for them; agreeing ticks the box and goes on.
        screen.btnNext.performClick()
        idle()
        val fragment = login.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
        val sheet = fragment.childFragmentManager.findFragmentByTag("AgreeTermsBottomSheet") as AskUserToAcceptTermsBottomSheet
        sheet.binding.btnAgree.performClick()
        assertTrue(terms.isChecked)

        var next: Intent? = null
        // Up to 50 rounds of 200 ms looper time, each followed by 20 ms of real sleep so work on
        // other threads can post back. nextStartedActivity removes the intent it returns, so once
        // one is found the later rounds stop asking.
        repeat(50) {
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                next = shadowOf(login.application).nextStartedActivity
                Thread.sleep(20)
            }
        }
        assertEquals(OTPVerifyActivity::class.java.name, next?.component?.className)
        assertEquals("81234567", next?.getStringExtra("phone_number"))
    }
}
