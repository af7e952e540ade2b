/*
 * Serializable value pairing a payment method type with an instrument identifier.
 */
package com.briretia.commonbiz.network

data class PaymentMethodReq(val paymentMethodType: String, val aaclubPaymentInstrumentId: String) : java.io.Serializable {
}
