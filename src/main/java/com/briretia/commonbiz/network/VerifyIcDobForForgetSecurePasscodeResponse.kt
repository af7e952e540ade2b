/*
 * Holds the stageToken, read from the JSON key of the same name.
 */
package com.briretia.commonbiz.network

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class VerifyIcDobForForgetSecurePasscodeResponse(
    @SerializedName("stageToken")
    val stageToken: String
) : Serializable
