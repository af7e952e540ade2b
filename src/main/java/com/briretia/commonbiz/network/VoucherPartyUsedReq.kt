/*
 * Request body that names a voucher transaction by its non-null id.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VoucherPartyUsedReq(
    val transactionId: String
) : Serializable
