/*
 * Describes which KYC flow to start. Each subclass either fixes or supplies the business line, and
 * passes its optional dest up as the destination.
 */
package com.briretia.paylater.moudle.kyc.task

import java.io.Serializable

sealed class KycRequest(
    val businessLine: String?,
    val destination: String?
) : Serializable {
    companion object {
        const val KEY = "KycRequest"
    }

    data class CashKycRequest(
        val entryPoint: String,
        val dest: String? = null,
        val referenceId: String? = null
    ) : KycRequest("CASH", dest), Serializable

    data class CardKycRequest(
        val applyId: String,
        val dest: String? = null,
        val referenceId: String? = null
    ) : KycRequest("CARD", dest), Serializable

    /**
     * Unlike the cash and card variants, the business line comes from the caller and may be null.
     */
    data class CommonKycRequest(
        val jsonString: String,
        val dest: String? = null,
        val kycBusinessLine: String? = null
    ) : KycRequest(kycBusinessLine, dest), Serializable
}
