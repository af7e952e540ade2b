/*
 * Pairs a required masked account number with an optional nested BankCardResp, all Serializable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BankAccountSample(
    val maskedAccountNo: String,
    val bankLogoUrl: BankCardResp?
): Serializable
