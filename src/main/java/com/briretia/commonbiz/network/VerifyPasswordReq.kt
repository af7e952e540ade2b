package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * The payment password (hashed) checked against the token of the verification it answers.
 */
data class VerifyPasswordReq(
    val token: String,
    val paymentPassword: String
) : Serializable
