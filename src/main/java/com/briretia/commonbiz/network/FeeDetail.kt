/*
 * Holds one fee's type, rate and amounts, all kept as nullable strings.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FeeDetail(
    val rate: String?,
    val amount: String?,
    val repaidAmount: String?,
    val outstandingAmount: String?,
    val feeType: String?,
) : Serializable
