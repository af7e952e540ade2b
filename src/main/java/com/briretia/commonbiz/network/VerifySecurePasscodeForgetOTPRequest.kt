/*
 * Holds the stage token, an optional mobile number or user id, and the OTP, which Gson serializes
 * under matching JSON keys.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VerifySecurePasscodeForgetOTPRequest(
    @SerializedName("stageToken")
    val stageToken: String,

    @SerializedName("mobileNumber")
    val mobileNumber: String?,

    @SerializedName("userId")
    val userId: String?,

    @SerializedName("otp")
    val otp: String
) : Serializable
