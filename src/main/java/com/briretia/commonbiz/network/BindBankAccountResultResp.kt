/*
 * Serializable result that wraps the bound bank as a nullable PaymentAsset.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BindBankAccountResultResp(
    val bank: PaymentAsset?
) : Serializable
