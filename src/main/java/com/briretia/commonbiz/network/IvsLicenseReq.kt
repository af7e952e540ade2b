package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * token is always required, while dvToken may be null.
 */
data class IvsLicenseReq(
    val token: String,
    val dvToken: String?
) : Serializable
