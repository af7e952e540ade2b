/*
 * Holds one voucher campaign's claim state and claimed vouchers as reward data.
 */
package com.briretia.commonbiz.network

data class VoucherCampaign(
    val id: String, // 领取的voucherCampaignId
    val isClaimed: Boolean, // 是否领取
    val vouchers: List<Voucher> = emptyList() // 领取的优惠券信息
) : RewardData()
