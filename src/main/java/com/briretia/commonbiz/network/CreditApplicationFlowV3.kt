/*
 * Immutable, serializable snapshot of a credit application's status, id, type, payment config and
 * credit info, all nullable.
 */
package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.CreditInfoNewFlow
import java.io.Serializable

data class CreditApplicationFlowV3(
    val creditOrderStatus: String?,
    val creditApplicationId: String?,
    val type: String?,
    val paymentConfig: PaymentConfig?,
    val creditInfoNewFlow: CreditInfoNewFlow?
) : Serializable
