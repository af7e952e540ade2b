/*
 * Holds an OTP request for a forgotten secure passcode, with mobileNumber, userId, type, a
 * stageToken and captcha details, all nullable.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendSecurePasscodeForgetOTPRequest(
    @SerializedName("mobileNumber")
    val mobileNumber: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("type")
    val type: String?,
    val stageToken: String?,
    val captchaType: String?,
    val captchaToken: String?,
) : Serializable
