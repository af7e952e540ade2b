/*
 * Serializable repayment plan for one tenor, holding fees, bills and flags, with two checks on the
 * processing fee.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentTenorData(
    val processingFee: String?,
    val processingFeeRate: String?,
    var processingFeeMsg: String?,
    var bills: List<Bill>,
    var tenor: Int,
    var fullyRefunded: Boolean = false,
    val needFirstPayment: Boolean = true,
    val feeMsgs: PaymentPlanFeeMsg?
) : Serializable {
    // 用于判断是否有processingFee
    fun configuredProcessingFee(): Boolean {
        // Both values must be non-null; if either is null, no fee counts as configured.
        return processingFee != null && processingFeeRate != null
    }

    // 判断一下processingFee是否为0
    fun hasValidProcessingFee(): Boolean {
        // Exact text match: a null rate returns true, and "0.0%" counts as nonzero.
        return !processingFeeRate.equals("0%")
    }
}
