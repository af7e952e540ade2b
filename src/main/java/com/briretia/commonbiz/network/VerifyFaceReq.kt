/*
 * Pairs a liveness id with a token, both non-null, in one Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VerifyFaceReq(
    val livenessId: String,
    val token: String
) : Serializable
