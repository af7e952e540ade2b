// Stands in for Stripe's PaymentMethod (Stripe Android SDK, not served).
package com.stripe.android.model

class PaymentMethod(val id: String?, val billingDetails: BillingDetails? = null) {
    class BillingDetails(val name: String? = null) {
        fun toBuilder(): Builder = Builder().setName(name)

        class Builder {
            private var name: String? = null

            fun setName(name: String?): Builder = apply { this.name = name }

            fun build(): BillingDetails = BillingDetails(name)
        }
    }
}
