/*
 * Fee text for a plan: one list summary plus per-type details.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentPlanFeeMsg(
    val inListMsg: String?,
    val detailMsgs: List<PaymentPlanFeeMsgDetail>,
) : Serializable
