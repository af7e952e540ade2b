/*
 * Request carrying a payment password and an optional stage token, which defaults to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CreatePaymentPasswordReq(
    val paymentPassword: String,
    val stageToken: String? = null
) : Serializable
