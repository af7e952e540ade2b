// Stands in for Stripe's PaymentLauncher (Stripe Android SDK, not served): no payment page is shown
// here; a confirmation completes, or is cancelled when the run sets -Dstripe.confirmation=cancel.
package com.stripe.android.payments.paymentlauncher

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

interface PaymentLauncher {
    fun handleNextActionForPaymentIntent(clientSecret: String)

    fun handleNextActionForSetupIntent(clientSecret: String)

    fun interface PaymentResultCallback {
        fun onPaymentResult(paymentResult: PaymentResult)
    }

    companion object {
        fun create(
            activity: ComponentActivity,
            publishableKey: String,
            stripeAccountId: String?,
            callback: PaymentResultCallback
        ): PaymentLauncher = Confirmation(callback)

        fun create(
            fragment: Fragment,
            publishableKey: String,
            stripeAccountId: String?,
            callback: PaymentResultCallback
        ): PaymentLauncher = Confirmation(callback)
    }
}

private class Confirmation(private val callback: PaymentLauncher.PaymentResultCallback) : PaymentLauncher {
    override fun handleNextActionForPaymentIntent(clientSecret: String) = confirm()

    override fun handleNextActionForSetupIntent(clientSecret: String) = confirm()

    /**
     * The client secret and the keys passed to create are ignored, and Failed never results,
     * unlike Stripe's launcher, which runs the intent's next action and can fail.
     */
    private fun confirm() {
        val result = if (System.getProperty("stripe.confirmation") == "cancel") {
            PaymentResult.Canceled
        } else {
            PaymentResult.Completed
        }
        Handler(Looper.getMainLooper()).post { callback.onPaymentResult(result) }
    }
}
