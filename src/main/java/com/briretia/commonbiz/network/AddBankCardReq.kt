/*
 * Carries the request to add a bank card. Only setAsDefault, agent and extra have no default
 * value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AddBankCardReq(
    val setAsDefault: Boolean,
    val paymentMethodId: String? = null,
    val clientSecret: String? = null,
    val agent: String,
    val extra: BankCardInfo?,
    val frontendRedirectUrl: String? = null
) : Serializable
