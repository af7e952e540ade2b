/*
 * Holds an OTP send request whose type defaults to "SMS" and whose nonce defaults to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SendOTPReq(
    val type: String = "SMS",
    val token: String,
    val captchaType: String?,
    val captchaToken: String?,
    val nonce: Long? = null,
) : Serializable
