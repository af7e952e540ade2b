/*
 * Points summary with a required total plus an optional redeem minimum, cap message and points
 * tiers.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AtomePlusInfo(
    val totalPoints: Int,
    val pointsMinRedeem: Int?,
    val hitCapMessage: String?,
    val intervalList: List<AtomePoints>?
) : Serializable
