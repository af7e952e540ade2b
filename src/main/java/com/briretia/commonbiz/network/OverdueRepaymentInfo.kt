/*
 * Carries a payment method, string amounts, repayment date, orders and fee details, all nullable,
 * for an overdue repayment; the whole object is Serializable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OverdueRepaymentInfo(
    val paymentMethod: PaymentMethod?,
    val currency: String?,
    val orders: List<OverdueOrder?>?,
    val outstandingInstallmentAmountString: String?,
    val outstandingLateFeeString: String?,
    val totalChargeAfterWaiver: String?,
    val repaymentDate: String?,
    val feeDetails: List<FeeDetail?>?
): Serializable
