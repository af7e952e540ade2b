/*
 * Request body with a single otp field, serialized by Gson as "otp".
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PwdOTPVerifyRequest(
    @SerializedName("otp")
    val otp: String,
) : Serializable
