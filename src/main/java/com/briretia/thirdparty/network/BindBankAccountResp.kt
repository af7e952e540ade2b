/*
 * Response to a bank-account bind request; every field is nullable, so callers must check each
 * one.
 */
package com.briretia.thirdparty.network

import java.io.Serializable

data class BindBankAccountResp(
    val redirectUrl: String?,
    val rBankToken: String?,
    val eddarBank: String?,
    val bindAccountId: String?,
    val externalBrowser: Boolean?
) : Serializable
