/*
 * One fee message paired with its fee type; both may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentPlanFeeMsgDetail(
    val feeType: String?,
    val msg: String?,
) : Serializable
