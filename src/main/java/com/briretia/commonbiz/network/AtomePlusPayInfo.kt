/*
 * Points earned and total points default to 0 when a caller omits them; the other three fields may
 * be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AtomePlusPayInfo(
    val pointsEarn: Int = 0,
    val totalPoints: Int = 0,
    val extraTag: String?,
    val hitCollectionCap: Boolean?,
    val pointsRedeemAmountString: String?
) : Serializable
