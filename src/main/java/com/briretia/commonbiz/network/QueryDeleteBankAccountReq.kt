/*
 * Identifies a bank account deletion by referenceNo and paymentMethodType, both required.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class QueryDeleteBankAccountReq(
    val referenceNo: String,
    val paymentMethodType: String
) : Serializable
