/*
 * Pairs a token with a passcode in one serializable request object.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SecurePasscodeVerifyReq(
    val token: String,
    val passcode: String
) : Serializable
