/*
 * Mobile number plus optional captcha type and token; the unannotated captcha fields serialize
 * under their property names.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginTypeRequest(
    @SerializedName("mobileNumber")
    val mobileNumber: String,
    val captchaType: String?,
    val captchaToken: String?,

) : Serializable
