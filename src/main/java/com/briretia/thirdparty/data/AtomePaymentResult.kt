/*
 * Serializable outcome of a payment step: the method type and the payment status.
 */
package com.briretia.thirdparty.data

import payment.PaymentStatus
import java.io.Serializable

class AtomePaymentResult(
    val methodType: String?,
    val status: PaymentStatus
) : Serializable
