package com.briretia.commonbiz.network

import java.io.Serializable

/** The SMS code typed for a security check, with the check's token. */
data class VerifyOTPReq(
    val token: String,
    val otp: String
) : Serializable
