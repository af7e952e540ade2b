/*
 * Serializable request holding a payment reference id, plus an optional order id and extra data.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentIntentResultReq(
    val paymentReferenceId: String,
    val orderId: String? = null,
    val additionalData: Map<Any, Any>? = null
) : Serializable
