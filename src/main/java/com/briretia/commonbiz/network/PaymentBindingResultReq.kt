/*
 * Serializable request for a payment binding result; only confirmBinding is nullable, so every
 * other field must be supplied.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentBindingResultReq(
    val referenceNo: String,
    val paymentMethodType: String,
    val asDefault: Boolean,
    val actionForm: ActionForm,
    val confirmBinding: Boolean?
) : Serializable
