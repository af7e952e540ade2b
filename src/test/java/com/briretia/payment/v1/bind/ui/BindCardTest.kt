/*
 * Each test logs a user in to a fresh backend, fills the add-card screen through saveCard and taps
 * save. It then waits, advancing the main looper, until the screen reacts, and checks the payment
 * methods the backend holds for that phone. Setting the system property "stripe.confirmation" to
 * "cancel" selects a cancelled outcome for the card check. It is cleared in finally so it cannot
 * carry over into other tests.
 */
package com.briretia.payment.v1.bind.ui

import android.app.Activity
import android.os.Looper
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.logIn
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.payment.v1.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A card typed on the add-card screen is bound through the backend's steps run by the Stripe stand-in. */
@RunWith(RobolectricTestRunner::class)
class BindCardTest {
    private val backend = Backend()
    private val phone = "+6581113333"

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        // Logs in through a CommonBizApi built from the app's ApiFactory before any screen is
        // opened.
        runBlocking { logIn(ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java), backend, phone) }
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Polls for up to 10 s of wall-clock time. Each pass advances the looper clock by 100 ms and
     * sleeps 20 ms so background work can progress, and the final assert fails the test if the
     * condition never held.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun aCardSavedAsDefaultIsBoundAndKeptAsTheDefault() {
        val activity = saveCard(asDefault = true)
        idleUntil { activity.isFinishing }
        // The screen must have set RESULT_OK before it finished.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val methods = backend.paymentMethodsOf(phone)
        // Backend is created per test-class instance, so exactly one method means this save added
        // one and no other.
        assertEquals(1, methods.size)
        assertEquals(true, methods[0]["isDefault"])
        assertTrue((methods[0]["aaclubPaymentInstrumentId"] as String).startsWith("pm_"))
        assertEquals("Card ending 4242 added as default", ShadowToast.getTextOfLatestToast())
    }

    /** The card's 3DS check cancelled in the SDK: the screen says so, stays open, and the backend keeps no card. */
    @Test
    fun aCancelled3dsCheckKeepsNoCard() {
        System.setProperty("stripe.confirmation", "cancel")
        try {
            val activity = saveCard(asDefault = false)
            // Waits for the screen's own cancellation string, so the check follows that resource's
            // wording.
            idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.payment_card_auth_canceled) }
            assertFalse(activity.isFinishing)
            assertTrue(backend.paymentMethodsOf(phone).isEmpty())
        } finally {
            System.clearProperty("stripe.confirmation")
        }
    }
}

/** Opens the add-card screen, types card 4242 4242 4242 4242 and saves it. */
fun saveCard(asDefault: Boolean): V1BindCardActivity {
    // The fields are filled directly and save is clicked, and the function returns at once, so
    // callers must wait for the outcome themselves.
    val activity = Robolectric.buildActivity(V1BindCardActivity::class.java).setup().get()
    activity.cardNumber.setText("4242424242424242")
    activity.nameOnCard.setText("Tan Mei Ling")
    activity.expMonth.setText("12")
    activity.expYear.setText("2030")
    activity.cvv.setText("123")
    activity.setAsDefault.isChecked = asDefault
    activity.save.performClick()
    return activity
}
