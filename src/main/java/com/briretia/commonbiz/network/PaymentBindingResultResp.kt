/*
 * Serializable response reporting a payment binding result, with nullable instrument ID, action
 * form and payment asset.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentBindingResultResp(
    val referenceNo: String,
    val paymentMethodType: String,
    val aaclubPaymentInstrumentId: String?,
    val bindingStatus: String,
    val actionForm: ActionForm?,
    val paymentAsset: PaymentAsset?
) : Serializable {
    /**
     * Named status strings; bindingStatus is a plain String, so nothing here limits it to these
     * values.
     */
    companion object {
        const val STAT_PROCESSING = "PROCESSING"
        const val STAT_ACTION = "ACTION"
        const val STAT_SUCCESS = "SUCCESS"
    }
}
