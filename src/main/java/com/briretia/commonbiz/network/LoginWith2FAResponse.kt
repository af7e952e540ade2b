/*
 * Login reply: JWT as cookie, user id, a string first-login marker, and required flags for needing
 * a passcode and allowing device biometrics.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginWith2FAResponse(
    @SerializedName("JWT")
    val cookie: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("isFirstLogin")
    val isFirstLogin: String?,
    @SerializedName("needSetPasscode")
    val needSetPasscode: Boolean,
    @SerializedName("canEnableDeviceBio")
    val canEnableDeviceBio: Boolean,
) : Serializable
