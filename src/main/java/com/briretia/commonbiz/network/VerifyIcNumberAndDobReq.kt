/*
 * Groups three non-null strings (an IC number, a date of birth and a token) into one value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VerifyIcNumberAndDobReq(
    val icNumber: String,
    val dateOfBirth: String,
    val token: String
) : Serializable
