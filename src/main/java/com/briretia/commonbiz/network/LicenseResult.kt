/*
 * Serializable pair of a license string and a token, either of which may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class LicenseResult(
    val license: String?,
    val token: String?
) : Serializable
