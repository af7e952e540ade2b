package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Both values are required, and nothing here checks the code's format.
 */
data class VerifyESignOTPReq(
    val otp: String,
    val signId: String
) : Serializable
