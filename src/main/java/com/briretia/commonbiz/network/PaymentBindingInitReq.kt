/*
 * Binding init request where only paymentMethodType is required and cashier is a free-form map.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentBindingInitReq(
    val paymentId: String?,
    val paymentMethodType: String,
    val bankCode: String?,
    val cashier: Map<String, Any>?
) : Serializable
