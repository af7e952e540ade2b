/*
 * Result of a bank account deletion query in which only referenceNo is non-null; deleteStatus is a
 * plain string whose expected values are the constants below.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class QueryDeleteBankAccountResp(
    val referenceNo: String,
    val paymentMethodType: String?,
    val aaclubPaymentInstrumentId: String?,
    // PROCESSING | FAILED | SUCCESS | ACTION
    val deleteStatus: String?,
    val actionForm: ActionForm?,
) : Serializable {
    /**
     * Since deleteStatus is a nullable String, nothing in its type excludes null or values other
     * than these four.
     */
    companion object {
        const val STAT_PROCESSING: String = "PROCESSING"
        const val STAT_FAILED: String = "FAILED"
        const val STAT_SUCCESS: String = "SUCCESS"
        const val STAT_ACTION: String = "ACTION"
    }
}
