/*
 * Serializable installment plan for one product and tenor, holding amounts, bills and fee data. It
 * can be converted into PaymentTenorData and checked against a payment method code.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentPlan(
    val productId: String,
    val tenor: Int,
    val membershipFee: Double,
    val totalAmount: String,
    val payableAmount: String,
    val payTodayAmount: String,
    val processingFeeMsg: String?,
    val bills: List<Bill>,
    val processingFee: String?,
    val processingFeeRate: String?,
    val feeMsgs: PaymentPlanFeeMsg?,
    val needFirstPayment: Boolean = true,
    val paymentMethodCondition: PaymentMethodCondition? = null,
) : Serializable {
    /**
     * True only when both fee and rate are present; if either is missing, the fee counts as
     * unconfigured.
     */
    fun configuredProcessingFee(): Boolean = processingFee != null && processingFeeRate != null

    fun convertToPaymentTenorData(): PaymentTenorData = PaymentTenorData(
        processingFee,
        processingFeeRate,
        processingFeeMsg,
        bills,
        tenor,
        needFirstPayment = needFirstPayment,
        feeMsgs = feeMsgs
    )

    /**
     * Kotlin's nullable equals makes a null rate count as valid; only the exact text "0%" returns
     * false.
     */
    fun hasValidProcessingFee(): Boolean = !processingFeeRate.equals("0%")

    fun isSupportPaymentMethod(payCode: String?): Boolean {
        // With no condition or no method-type list, every pay code is accepted, including null.
        return paymentMethodCondition?.avlPaymentMethodTypes?.contains(payCode) ?: true
    }
}
