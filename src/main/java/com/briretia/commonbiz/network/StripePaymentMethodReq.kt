/*
 * Serializable request pairing an intent id with a payment method id.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class StripePaymentMethodReq(val intentId: String, val paymentMethodId: String) : Serializable
