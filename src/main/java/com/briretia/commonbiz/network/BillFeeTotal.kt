/*
 * Serializable value pairing a payable total, kept as text, with its list of fee details.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BillFeeTotal(
    val totalPayable: String,
    val fees: List<BillFeeDetail>,
) : Serializable
