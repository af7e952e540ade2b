/*
 * Serializable payment method: a type string with nullable detail objects, each of which may be
 * null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentMethod(
    val type: String,
    val card: BankCardResp?,
    val bankAccountInfo: BankAccount?,
    val pc: PCInfo?,
    val va: NetworkVa?
) : Serializable
