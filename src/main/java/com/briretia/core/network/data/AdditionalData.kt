/*
 * Serializable extra response payload of OTP channel maps, display flags and a level that defaults
 * to null.
 */
package com.briretia.core.network.data

import java.io.Serializable

data class AdditionalData(
    val otpChannels: ArrayList<Map<String, String>>,
    val ivsDisplayStyle: String?,
    val powLevel: Int? = null,
    val displayFaceAlternative: Boolean?,
    val displayOtpAlternative: Boolean?,
    ) : Serializable
