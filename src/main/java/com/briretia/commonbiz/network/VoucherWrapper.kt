package com.briretia.commonbiz.network

import java.io.Serializable

/** A voucher shown as a reward card; [id] is the campaign it is claimed from, [isClaimed] once the user has it. */
data class VoucherWrapper(
    val id: String,
    val voucher: Voucher,
    var isClaimed: Boolean,
) : Serializable
