package com.briretia.commonbiz.network

import java.io.Serializable

import com.google.gson.annotations.SerializedName

// 验证otp
data class VerifySecurePasscodeForgetOTPResponse(
    @SerializedName("stageToken")
    val stageToken: String,
) : Serializable
