package com.briretia.commonbiz.network

import java.io.Serializable

import yc.c_2

// 验证otp
data class VerifySecurePasscodeForgetOTPResponse(
    @c_2("stageToken")
    val stageToken: String,
) : Serializable
