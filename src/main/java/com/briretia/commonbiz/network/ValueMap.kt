/*
 * Wraps one optional string, which Gson reads and writes under the key "value".
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValueMap(
    @SerializedName("value")
    val value: String? = ""
) : Serializable
