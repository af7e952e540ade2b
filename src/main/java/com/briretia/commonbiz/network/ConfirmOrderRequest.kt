/*
 * Gathers the payment, product, voucher, points, payment instrument, add-on and extra-info fields
 * into one Serializable object, and only currency and payableAmount default to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * This is a plain class, so two instances are equal only by reference.
 */
class ConfirmOrderRequest(
    val paymentId: String,
    val productId: String,
    val voucherUserRecordIds: List<String>?,
    val atomePlusPoints: Int,
    val aaclubPaymentInstrumentId: String?,
    val paymentMethodType: String?,
    val extraInfo: ContractExtraInfo?,
    val addOnServices: List<AddOnServiceRequest>?,
    val currency: String? = null,
    val payableAmount: String? = null
) : Serializable
