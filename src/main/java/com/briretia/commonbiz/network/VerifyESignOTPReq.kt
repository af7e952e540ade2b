package com.briretia.commonbiz.network

import java.io.Serializable

/** The code of an order's e-signature, with the sign id its sending answered. */
data class VerifyESignOTPReq(
    val otp: String,
    val signId: String
) : Serializable
