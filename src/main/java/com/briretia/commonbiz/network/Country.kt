/*
 * A code and description pair that Gson fills from JSON; either value may be null.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Country(
        @SerializedName("code")
        val code: String?,
        @SerializedName("desc")
        val desc: String?
) : Serializable
