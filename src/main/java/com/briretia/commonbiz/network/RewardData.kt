package com.briretia.commonbiz.network

import java.io.Serializable

/** Common base of the reward items (cashback, deals, points, reward-centre and voucher campaigns). */
open class RewardData : Serializable
