/*
 * Login reply holding the JSON "JWT" value as cookie and isFirstLogin as a string.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginResponse(
    @SerializedName("JWT")
    val cookie: String?,
    @SerializedName("isFirstLogin")
    val isFirstLogin: String?,
) : Serializable
