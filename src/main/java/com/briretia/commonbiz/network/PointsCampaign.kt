/*
 * Points campaign entry with nullable id, action URL and points, typed as RewardData.
 */
package com.briretia.commonbiz.network

data class PointsCampaign(
    val id: String?,
    val actionUrl: String?,
    val points: String?
) : RewardData()
