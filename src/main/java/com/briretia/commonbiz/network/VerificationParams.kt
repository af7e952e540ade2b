package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both fields default to null, so an instance can be built without arguments.
 */
data class VerificationParams(

    @SerializedName("timestamp")
    val timestamp: Long? = null,

    @SerializedName("signature")
    val signature: String? = null

) : Serializable
