package com.briretia.paylater.utils.paymentMethod

import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The payment-method sheet offers a card and a bank account; the one tapped is handed back as the
 * sheet's result (USER_CARD / EDDA) and the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodSelectorTest {

    @Before
    fun setUp() = pointSingletonsAtThisApp()

    private fun choose(index: Int): String? {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var chosen: String? = null
        activity.supportFragmentManager.setFragmentResultListener(
            PaymentMethodSelectorDialogFragment.REQUEST_KEY, activity
        ) { _, result -> chosen = result.getString(PaymentMethodSelectorDialogFragment.SELECTED_PAYMENT_TYPE) }
        val sheet = PaymentMethodSelectorDialogFragment()
        sheet.show(activity.supportFragmentManager, "selector")
        shadowOf(Looper.getMainLooper()).idle()
        val container = sheet.requireView().findViewById<ViewGroup>(com.briretia.commonbiz.R.id.container)
        assertEquals(2, container.childCount)
        // The entries take one tap per half second, counted from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        container.getChildAt(index).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
        return chosen
    }

    @Test
    fun tappedMethodIsHandedBack() {
        assertEquals("USER_CARD", choose(0))
        assertEquals("EDDA", choose(1))
    }
}
