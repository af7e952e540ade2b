package com.briretia.commonbiz.network

import com.briretia.core.analytics.ReferrerInfo
import java.io.Serializable
import yc.c_2

/**
 * Only type and verificationParams are required; every other field may be left null.
 */
data class LoginWith2FARequest(
    @c_2("type")
    val type: String,
    @c_2("verificationParams")
    val verificationParams: VerificationParams,
    @c_2("dataConsent")
    val dataConsent: Boolean?,
    @c_2("appDeviceBioStatus")
    val appDeviceBioStatus: String?,
    @c_2("projectName")
    val projectName: String?,
    @c_2("referrerInfo")
    val referrerInfo: ReferrerInfo?,
    @c_2("deviceInfo")
    val deviceInfo: DeviceInfo?
) : Serializable
