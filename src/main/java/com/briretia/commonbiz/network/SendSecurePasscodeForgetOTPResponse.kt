/*
 * Holds the response with a non-null stageToken, the hasDob and hasIc flags and a nullable userId,
 * each read from its same-named JSON key.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendSecurePasscodeForgetOTPResponse(
    @SerializedName("stageToken")
    val stageToken: String,
    @SerializedName("hasDob")
    val hasDob: Boolean,
    @SerializedName("hasIc")
    val hasIc: Boolean,
    @SerializedName("userId")
    val userId: String?,
) : Serializable
