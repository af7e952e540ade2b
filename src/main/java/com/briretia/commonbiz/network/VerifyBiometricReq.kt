/*
 * Groups a non-null token, signature and Long timestamp into one Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VerifyBiometricReq(
    val token: String,
    val signature: String,
    val timestamp: Long
) : Serializable
