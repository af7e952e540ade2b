/*
 * Request body pairing an idNumber with a stageToken, with Gson field names fixed by
 * SerializedName.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PwdVerifyIdNumberRequest(
    @SerializedName("idNumber")
    val idNumber: String,
    @SerializedName("stageToken")
    val stageToken: String,
) : Serializable
