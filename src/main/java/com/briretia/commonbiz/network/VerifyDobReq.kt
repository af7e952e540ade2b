/*
 * Pairs a date-of-birth string with a token, and both must be non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VerifyDobReq(
    val dateOfBirth: String,
    val token: String
) : Serializable
