/*
 * Identifies the user for the first forgotten-passcode step by a nullable mobileNumber and userId.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendSecurePasscodeForgetStep1Request(
    @SerializedName("mobileNumber")
    val mobileNumber: String?,
    @SerializedName("userId")
    val userId: String?,
) : Serializable
