/*
 * Serializable holder of a display name, logo URL and storePIUrl, all non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentResultReq(
    val displayName: String,
    val logoUrl: String,
    val storePIUrl: String
) : Serializable
