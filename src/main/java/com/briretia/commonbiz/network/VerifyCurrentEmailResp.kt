/*
 * Carries a single non-null Boolean result as one Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VerifyCurrentEmailResp(
    val result: Boolean
) : Serializable
