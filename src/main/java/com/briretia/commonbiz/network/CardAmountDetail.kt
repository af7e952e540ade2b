/*
 * Pairs each numeric amount with a string form of it, plus a nullable list of CardPaymentFee
 * entries; every field may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardAmountDetail(
    val totalAmount: Number?,
    val totalAmountStr: String?,
    val amount: Number?,
    val amountStr: String?,
    val fees: List<CardPaymentFee>?
) : Serializable
