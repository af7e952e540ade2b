/*
 * Reports whether a voucher can be claimed, with an optional transaction id.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VoucherClaimResult(
    val canClaim: Boolean, // 是否可以领取
    val transactionId: String?,
) : Serializable
