/*
 * Request body for a two-factor login where only type and verificationParams are non-null; the
 * SerializedName keys fix the JSON names, so renaming a property leaves the wire format unchanged.
 */
package com.briretia.commonbiz.network

import com.briretia.core.analytics.ReferrerInfo
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class LoginWith2FARequest(
    @SerializedName("type")
    val type: String,
    @SerializedName("verificationParams")
    val verificationParams: VerificationParams,
    @SerializedName("dataConsent")
    val dataConsent: Boolean?,
    @SerializedName("appDeviceBioStatus")
    val appDeviceBioStatus: String?,
    @SerializedName("projectName")
    val projectName: String?,
    @SerializedName("referrerInfo")
    val referrerInfo: ReferrerInfo?,
    @SerializedName("deviceInfo")
    val deviceInfo: DeviceInfo?
) : Serializable
