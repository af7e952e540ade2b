/*
 * Reply giving a required defaultType, an optional usePaymentPassword flag and optional OTP
 * channels, each channel a string-to-string map.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginTypeResponse(
    @SerializedName("defaultType")
    val defaultType: String,
    @SerializedName("usePaymentPassword")
    val usePaymentPassword: Boolean?,
    @SerializedName("otpChannels")
    val otpChannels: List<Map<String, String>>?
) : Serializable
