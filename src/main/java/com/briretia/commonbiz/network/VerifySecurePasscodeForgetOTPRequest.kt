package com.briretia.commonbiz.network

import java.io.Serializable

import yc.c_2

/**
 * stageToken and otp are always required; mobileNumber and userId may be null.
 */
data class VerifySecurePasscodeForgetOTPRequest(
    @c_2("stageToken")
    val stageToken: String,

    @c_2("mobileNumber")
    val mobileNumber: String?,

    @c_2("userId")
    val userId: String?,

    @c_2("otp")
    val otp: String
) : Serializable
