/*
 * Serializable fee entry; name and amount are required, the others nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BillFeeDetail(
    val name: String,
    val amount: String,
    val feeType: String?,
    val expiryDate: String?
) : Serializable
