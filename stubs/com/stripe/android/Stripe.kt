// Stands in for Stripe's API client (Stripe Android SDK, not served): no payment service is reached
// here; a payment method is made for this run from the card it is given.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import java.util.UUID

class Stripe(context: Context, private val publishableKey: String) {
    fun createPaymentMethod(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        callback: ApiResultCallback<PaymentMethod>
    ) {
        callback.onSuccess(
            PaymentMethod(
                id = "pm_" + UUID.randomUUID().toString().replace("-", ""),
                billingDetails = paymentMethodCreateParams.billingDetails
            )
        )
    }
}
