/*
 * Serializable card payment details: Double amount, card id, optional method type.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AtomeCardPaymentReference(
    val amount: Double,
    val cardId: String,
    val paymentMethodType: String?,
) : Serializable
