// Stands in for Stripe's PaymentResult (Stripe Android SDK, not served): how a confirmation ended.
package com.stripe.android.payments.paymentlauncher

sealed class PaymentResult {
    object Completed : PaymentResult()

    object Canceled : PaymentResult()

    class Failed(val throwable: Throwable) : PaymentResult()
}
