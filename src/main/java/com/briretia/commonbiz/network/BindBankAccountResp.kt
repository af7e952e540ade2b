/*
 * Serializable reply to a bank-binding call; every field is nullable, including the
 * external-browser flag.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BindBankAccountResp(
    val redirectUrl: String?,//绑定银行卡url
    val rBankToken: String?,
    val eddarBank: String?,
    val bindAccountId: String?, //绑定id
    val externalBrowser: Boolean?
) : Serializable
