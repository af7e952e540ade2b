/*
 * Serializable payment method summary with a type, an instrument id and a sub-channel, each
 * nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BriefingPaymentMethod(
    val paymentMethodType: String?,
    val aaclubPaymentInstrumentId: String?,
    val subChannel: String?
): Serializable
