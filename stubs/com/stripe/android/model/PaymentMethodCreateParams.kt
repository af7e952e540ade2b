// Stands in for Stripe's PaymentMethodCreateParams (Stripe Android SDK, not served): a card to make a payment method from.
package com.stripe.android.model

/**
 * Only a card can be given here, unlike Stripe's class, which also builds payment methods of many
 * other types.
 */
class PaymentMethodCreateParams private constructor(
    val card: Card,
    val billingDetails: PaymentMethod.BillingDetails?
) {
    class Card(
        val number: String?,
        val cvc: String?,
        val expiryMonth: Int?,
        val expiryYear: Int?
    ) {
        class Builder {
            private var number: String? = null
            private var cvc: String? = null
            private var expiryMonth: Int? = null
            private var expiryYear: Int? = null

            fun setNumber(number: String?): Builder = apply { this.number = number }

            fun setCvc(cvc: String?): Builder = apply { this.cvc = cvc }

            fun setExpiryMonth(expiryMonth: Int?): Builder = apply { this.expiryMonth = expiryMonth }

            fun setExpiryYear(expiryYear: Int?): Builder = apply { this.expiryYear = expiryYear }

            fun build(): Card = Card(number, cvc, expiryMonth, expiryYear)
        }
    }

    companion object {
        @JvmStatic
        fun create(card: Card, billingDetails: PaymentMethod.BillingDetails? = null): PaymentMethodCreateParams =
            PaymentMethodCreateParams(card, billingDetails)
    }
}
