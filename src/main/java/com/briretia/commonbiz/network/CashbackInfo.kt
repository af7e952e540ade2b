/*
 * Carries a cashback offer's id, action link, discount, minimum spend and currency as nullable
 * strings, typed as RewardData.
 */
package com.briretia.commonbiz.network

data class CashbackInfo(
    val id: String?,
    val actionUrl: String?,
    val discount: String?,
    val minSpend: String?,
    val currency: String?,
) : RewardData()
