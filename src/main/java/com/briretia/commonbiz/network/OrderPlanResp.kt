/*
 * Carries a payment ID with optional voucher, points, product and payment-method selections.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Only paymentId is required, and the rest default to null, so callers supply just what applies.
 */
data class OrderPlanResp(
    val paymentId: String,
    val voucherUserRecordIds: List<String>? = null,
    val appActionSource: String? = null,
    val atomePlusPoints: String? = null,
    val productId: String? = null,
    val paymentMethodType: String? = null,
    val aaclubPaymentInstrumentId: String? = null
) : Serializable
