/*
 * Describes one fee by type, numeric amount with a string form, title and description, all of them
 * nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardPaymentFee(
    val feeType: String?,
    val feeAmount: Number?,
    val feeAmountStr: String?,
    val feeTitle: String?,
    val feeDescription: String?
) : Serializable
