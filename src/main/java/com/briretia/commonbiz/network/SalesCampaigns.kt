/*
 * A campaign with a required id and claimed flag plus optional vouchers, kept intact by @Keep.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SalesCampaigns(
    val id: String,
    val isClaimed: Boolean,
    val vouchers: List<Voucher>?
) : Serializable
