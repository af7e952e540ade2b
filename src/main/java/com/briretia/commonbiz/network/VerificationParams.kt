package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so an instance can be built without arguments.
 */
data class VerificationParams(

    @SerializedName("timestamp")
    val timestamp: Long? = null,

    @SerializedName("signature")
    val signature: String? = null,

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,

    @SerializedName("verificationCode")
    val verificationCode: String? = null,

    @SerializedName("mobileNumber")
    val mobileNumber: String? = null,

    @SerializedName("passcode")
    val passcode: String? = null

) : Serializable
