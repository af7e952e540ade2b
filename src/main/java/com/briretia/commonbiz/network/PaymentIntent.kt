/*
 * Immutable payment-intent value; only status, chargeId, paymentMethodType and paymentMethod must
 * be present, and every other field may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Java serialization of this class fails at runtime if any non-null nested value, such as
 * ActionForm, isn't Serializable.
 */
data class PaymentIntent(
    val status: String,
    val chargeId: String,
    val clientSecret: String?,
    val paymentMethodType: String,
    val paymentMethodId: String?,
    val paymentReferenceId: String?,
    val paymentMethod: PaymentMethod,
    val actionForm: ActionForm?,
    val pgRawOrderInfo: String?,
    val amount: Number?,
    val requiresTds: Boolean?,
    val additionalData: Map<Any, Any>?,
    val switchStatus: String?,
) : Serializable
