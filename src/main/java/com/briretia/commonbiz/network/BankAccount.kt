/*
 * Holds one bank account's identifiers and display fields; every field is nullable, and asDefault
 * stays mutable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BankAccount(
    val bankAccountId: String?,
    val bankCode: String?,
    val bankName: String?,
    val last4: String?,
    val bankLogoUrl: String?,
    var asDefault: Boolean?
) : Serializable
