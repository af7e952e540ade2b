/*
 * Wraps a single required passcode string as a serializable request.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CreateSecurePasswordReq(
    val passcode: String
) : Serializable
