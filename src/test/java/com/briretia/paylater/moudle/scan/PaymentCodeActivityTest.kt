/*
 * Opens the payment code screen from a PAYMENT_CODE_PAGE link and compares what it shows with the
 * code the local Backend holds for the logged-in phone. The test waits for the code text, checks
 * its masked form and the barcode, and taps through to reveal the full code. It then makes the
 * backend expire the code and expects the expired layout, whose action button must bring a
 * different code.
 */
package com.briretia.paylater.moudle.scan

import android.view.View
import backend.Backend
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.followEntryLink
import com.briretia.paylater.idleUntil
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The payment code screen, opened by a PAYMENT_CODE_PAGE link, shows the code the backend issued on its socket, masked
 * until asked, and a new one after the session expires.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentCodeActivityTest {
    private val backend = Backend()
    private val phone = "+6591234567"
    private lateinit var host: String

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, phone)
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Runs the main looper until the condition holds (the socket answers on its own thread). */
    @Test
    fun showsTheBackendsCodeMaskedUnmasksItAndRefreshesAfterExpiry() {
        val intent = followEntryLink(host, """{"type":"PAYMENT_CODE_PAGE","status":"ENABLED"}""")
        // The link must resolve to PaymentCodeActivity before the screen is built from it.
        assertEquals(PaymentCodeActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(PaymentCodeActivity::class.java, intent).setup().get()
        val binding = activity.dataBinding

        // The code arrives asynchronously, so the text is polled before the backend is asked which
        // code it issued.
        idleUntil { binding.tvPaymentCode.text.isNotEmpty() }
        val code = backend.paymentCodeOf(phone)!!
        // Only the first four characters are shown before the mask. For a code starting 1234, the
        // text starts with "1234 **** ****".
        assertTrue(binding.tvPaymentCode.text.startsWith(code.take(4) + " **** ****"))
        assertNotNull(binding.ivBarCode.drawable)

        binding.barCodeContainer.performClick()
        binding.layoutTips.btnShowCode.performClick()
        // After the reveal, the tips layout shows the whole code exactly as the backend holds it.
        assertEquals(code, binding.layoutTips.tvCode.text.toString())

        backend.expirePaymentCode(phone)
        idleUntil { binding.layoutExpired.root.visibility == View.VISIBLE }
        binding.layoutExpired.actionButton.performClick()
        // Both checks are needed: the backend must have issued a new code, and the screen must
        // show text again.
        idleUntil { backend.paymentCodeOf(phone) != null && binding.tvPaymentCode.text.isNotEmpty() }
        val refreshed = backend.paymentCodeOf(phone)!!
        // The refreshed code must differ from the one shown before the expiry.
        assertNotEquals(code, refreshed)
        assertTrue(binding.tvPaymentCode.text.startsWith(refreshed.take(4)))
    }
}
