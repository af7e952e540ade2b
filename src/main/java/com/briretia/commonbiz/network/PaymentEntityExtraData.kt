/*
 * Serializable extra payment data with an optional card BIN blacklist.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentEntityExtraData(
    val cardBinBlackList: MutableList<String>?
) : Serializable
