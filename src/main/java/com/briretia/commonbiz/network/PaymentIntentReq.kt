/*
 * Request value where only type is required; orderId and billIds default to null, so callers can
 * leave them out.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentIntentReq(
    val aaclubPaymentInstrumentId: String?,
    val orderId: String? = null,
    val billIds: List<String>? = null,
    val paymentMethodType: String?,
    val type: String,
    val pcBrand: String?,
) : Serializable
