/*
 * Only paymentReferenceId has no default, while the intent result, message, code and extra default
 * to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

class ConfirmPaymentResult(
    val paymentReferenceId: String?,
    val paymentIntentResult: PaymentIntentResult? = null,
    val msg: String? = null,
    val code: String? = null,
    val extra: Any? = null
) : Serializable
