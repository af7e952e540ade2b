/*
 * Describes one voucher: its transaction, redirect target and a status that may be null.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

data class VoucherDetail(
    val transactionId: String?,
    val redirectUrl: String?,
    val status: VoucherStatus?,
) : Serializable {
    @Keep
    enum class VoucherStatus {
        ACTIVE, USED, EXPIRED
    }
}
