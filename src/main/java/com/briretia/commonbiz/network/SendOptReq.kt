/*
 * Wraps one non-null token string as a serializable request body.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SendOptReq(
    val token: String
) : Serializable
