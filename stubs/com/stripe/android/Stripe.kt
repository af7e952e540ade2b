// Stands in for Stripe's API client (Stripe Android SDK, not served): no payment service is reached
// here; a payment method is made for this run from the card it is given, and its card is kept for
// the backend replacement to read, as the real backend reads it from the payment service.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Stripe(context: Context, private val publishableKey: String) {
    fun createPaymentMethod(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        callback: ApiResultCallback<PaymentMethod>
    ) {
        val id = "pm_" + UUID.randomUUID().toString().replace("-", "")
        cards[id] = paymentMethodCreateParams.card
        callback.onSuccess(PaymentMethod(id = id, billingDetails = paymentMethodCreateParams.billingDetails))
    }

    companion object {
        /** The cards of the payment methods made, by id: what the payment service tells the app's backend of one. */
        private val cards = ConcurrentHashMap<String, PaymentMethodCreateParams.Card>()

        fun cardOf(paymentMethodId: String): PaymentMethodCreateParams.Card? = cards[paymentMethodId]
    }
}
