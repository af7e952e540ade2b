/*
 * Walks PasscodeActivity through creating, changing and disabling the payment passcode under
 * Robolectric, treating the local Backend's stored hash as the ground truth. open starts the
 * screen with the password_type and password_from extras. openRetype types on a create step,
 * confirms, and then starts the re-type screen that the create step asked for with a result. type
 * sets the text and idles the looper, confirm first advances the clock past the button's tap
 * limit, and awaitMain polls the main looper until a value appears. The change and disable tests
 * first create a passcode through the same steps, so their checks start from a known stored hash.
 */
package com.briretia.paylater.moudle.paypassword

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.moudle.passcode.PasscodeNewActivity
import com.briretia.paylater.moudle.paypassword.create.PasscodeActivity
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The payment passcode on the older passcode screen (paypassword/create PasscodeActivity),
 * opened with the extras its callers give (the settings' passcode row: payment_password_create):
 * creating it asks for it twice and refuses a mismatch, changing it checks the old one first,
 * disabling it checks it too; the backend replacement keeps the hash.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentPasscodeTest {
    private val backend = Backend()
    private val phone = "+6581239901"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        // The login must succeed before any passcode screen opens, and the backend's stored hash
        // is looked up by this same phone.
        assertEquals("SUCCESS", logInToThisApp(backend, phone).code)
    }

    @After
    fun tearDown() {
        backend.shutdown()
    }

    @Test
    fun creatingAsksTwiceRefusesAMismatchAndStoresThePasscode() {
        val create = open("payment_password_create", "payment_password_create")
        val retype = openRetype(create, "123456")

        // A second entry that differs from the first shows the mismatch text, keeps the button
        // disabled and stores nothing.
        type(retype, "123450")
        assertEquals(app.getString(R.string.two_passcode_not_match), retype.binding.tvDescription.text.toString())
        assertFalse(retype.binding.actionButton.isEnabled)
        assertNull(backend.paymentPasswordHashOf(phone))

        type(retype, "123456")
        confirm(retype)
        // takeIf { it } turns false into null, so awaitMain keeps polling until the screen is
        // finishing.
        awaitMain { retype.isFinishing.takeIf { it } }
        // Creating a passcode ends with result code 100.
        assertEquals(100, shadowOf(retype).resultCode)
        assertNotNull(backend.paymentPasswordHashOf(phone))

        // The re-type's result closes the first step with it.
        shadowOf(create).receiveResult(retype.intent, 100, null)
        assertTrue(create.isFinishing)
        assertEquals(100, shadowOf(create).resultCode)
    }

    @Test
    fun changingChecksTheOldPasscodeFirst() {
        createPasscode("123456")
        // The hash is kept so the test can show that the change replaced the stored hash rather
        // than leaving it in place.
        val before = backend.paymentPasswordHashOf(phone)
        val change = open("payment_password_change", "payment_password_change")

        type(change, "000000")
        confirm(change)
        assertEquals("The payment password is incorrect", awaitError(change))
        // A wrong old passcode leaves the screen open so the user can try again.
        assertFalse(change.isFinishing)

        type(change, "123456")
        confirm(change)
        // The create step's route opens the current screen, which hands the payment type on here.
        val routed = awaitMain { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == PasscodeNewActivity::class.java.name } }
        // The PasscodeNewActivity is built only to read the next activity it starts, which is the
        // intent the rest of the change flow uses.
        val next = shadowOf(Robolectric.buildActivity(PasscodeNewActivity::class.java, routed).setup().get()).nextStartedActivity
        assertEquals(PasscodeActivity::class.java.name, next.component?.className)
        assertTrue(change.isFinishing)
        // The forwarded screen runs as a create step, while password_from still names the change
        // it came from.
        assertEquals("payment_password_create", next.getStringExtra("password_type"))
        assertEquals("payment_password_change", next.getStringExtra("password_from"))

        // The routed create screen then goes through the same re-type step as a first creation.
        val retype = openRetype(Robolectric.buildActivity(PasscodeActivity::class.java, next).setup().get(), "654321")
        type(retype, "654321")
        confirm(retype)
        awaitMain { retype.isFinishing.takeIf { it } }
        assertEquals(100, shadowOf(retype).resultCode)
        assertNotEquals(before, backend.paymentPasswordHashOf(phone))
    }

    @Test
    fun disablingChecksThePasscode() {
        createPasscode("123456")
        val disable = open("payment_password_disable", "payment_password_disable")

        type(disable, "111111")
        confirm(disable)
        assertEquals("The payment password is incorrect", awaitError(disable))
        assertNotNull(backend.paymentPasswordHashOf(phone))

        type(disable, "123456")
        confirm(disable)
        awaitMain { disable.isFinishing.takeIf { it } }
        // Disabling finishes with result code 101, where create and change finish with 100, and
        // the stored hash is removed.
        assertEquals(101, shadowOf(disable).resultCode)
        assertNull(backend.paymentPasswordHashOf(phone))
    }

    private fun createPasscode(passcode: String) {
        val retype = openRetype(open("payment_password_create", "payment_password_create"), passcode)
        type(retype, passcode)
        confirm(retype)
        awaitMain { retype.isFinishing.takeIf { it } }
    }

    /**
     * type and from fill the password_type and password_from extras. Every test passes the same
     * string for both when it opens the screen directly.
     */
    private fun open(type: String, from: String): PasscodeActivity {
        val intent = Intent(app, PasscodeActivity::class.java).putExtra("password_type", type).putExtra("password_from", from)
        return Robolectric.buildActivity(PasscodeActivity::class.java, intent).setup().get()
    }

    /** Types [passcode] on the create step and goes on: the screen opens again to re-type it. */
    private fun openRetype(create: PasscodeActivity, passcode: String): PasscodeActivity {
        type(create, passcode)
        // Typing the full passcode must enable the button, and the test fails here if it does not.
        assertTrue(create.binding.actionButton.isEnabled)
        confirm(create)
        // The re-type step is started for a result. That result is what later reaches the create
        // screen through receiveResult.
        val intent = shadowOf(create).nextStartedActivityForResult.intent
        assertEquals(PasscodeActivity::class.java.name, intent.component?.className)
        assertEquals("payment_password_re_type", intent.getStringExtra("password_type"))
        return Robolectric.buildActivity(PasscodeActivity::class.java, intent).setup().get()
    }

    /** Taps the action button; it takes one tap per half second, so the clock moves on first. */
    private fun confirm(screen: PasscodeActivity) {
        // Advancing 600 ms clears the 500 ms window, even right after an earlier confirm, as in
        // the wrong-then-right tries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        screen.binding.actionButton.performClick()
    }

    private fun type(screen: PasscodeActivity, passcode: String) {
        screen.binding.passwordView.setText(passcode)
        // Idling lets the screen react to the text change before the assertions read its state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A hidden description counts as no value yet. The text is returned only once the description
     * is visible.
     */
    private fun awaitError(screen: PasscodeActivity): String =
        awaitMain { screen.binding.tvDescription.takeIf { it.visibility == View.VISIBLE }?.text?.toString() }

    /**
     * Returns the first non-null value. Each round idles the main looper for 100 ms of virtual
     * time, then sleeps 20 ms of real time so background work such as network replies can land.
     * After 10 s of real time, check throws an IllegalStateException.
     */
    private fun <T> awaitMain(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }
}
