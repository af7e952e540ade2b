/*
 * Serializable payment code details; every field is nullable, so callers must handle absent
 * values.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PCInfo(
    val pcBrand: String?,
    val logoUrl: String?,
    val confirmationNumber: String?,
    val paymentCode: String?,
    val displayName: String?,
    val storePIUrl: String?
) : Serializable
