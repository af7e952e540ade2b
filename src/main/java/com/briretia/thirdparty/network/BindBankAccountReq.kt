/*
 * Request to bind a bank account, identified by IC number and bank code.
 */
package com.briretia.thirdparty.network

import java.io.Serializable

data class BindBankAccountReq(
    val icNumber: String,
    val bankCode: String,
    val frontendRedirectUrl: String = "",
    val asDefault: Boolean
) : Serializable
