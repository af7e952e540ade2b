package com.briretia.commonbiz.network

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field is nullable, so absent values arrive as null; several amounts come both as
 * BigDecimal and as preformatted String.
 */
data class Installment(
    val outstandingAmount: BigDecimal?,
    val outstandingAmountString: String?,
    val outstandingLateFee: BigDecimal?,
    val outstandingLateFeeString: String?,
    val couponDiscountAmount: String?,
    val outstandingAmountAfterWaiver: String?,
    val consumeExpirationTime: Long?,
    val seq: Int?,
    val currency: String?,
    val processingFee: String?,
    val processingFeeRate: String?,
    val feeDetails: List<FeeDetail>?
) : Serializable
