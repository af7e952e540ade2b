/*
 * A Serializable holder for a nullable list of MHRewardItem entries.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

class RewardInfoWrapper(
    val rewardInfos: List<MHRewardItem>?,
) : Serializable
