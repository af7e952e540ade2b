/*
 * Serializable bank-binding request in which only the redirect URL may be omitted when
 * constructed.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BindBankAccountReq(
    val icNumber: String,
    val bankCode: String,
    val frontendRedirectUrl: String = "",
    val asDefault: Boolean
) : Serializable
