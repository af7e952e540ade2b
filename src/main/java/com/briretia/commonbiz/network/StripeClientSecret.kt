/*
 * Serializable, all-nullable holder of a Stripe client secret and payment details.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class StripeClientSecret(
    val clientSecret: String?,
    val paymentMethodId: String?,
    val bindingType: String?
) : Serializable
