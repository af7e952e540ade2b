/*
 * A reward-center entry with a nullable id, action link, point cost and voucher, typed as
 * RewardData.
 */
package com.briretia.commonbiz.network

data class RewardCenterCampaign(
    val id: String?,
    val actionUrl: String?,
    val requiredPoints: Int?,
    val voucher: Voucher?
) : RewardData()
