/*
 * Carries one overdue order's installments, merchant fields, amount, tenor and id, all nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OverdueOrder(
    val installments: List<Installment>?,
    val merchantName: String?,
    val amount: String?,
    val tenor: Int?,
    val merchantProfilePhotoUrl: String?,
    val orderId: String?,

): Serializable
