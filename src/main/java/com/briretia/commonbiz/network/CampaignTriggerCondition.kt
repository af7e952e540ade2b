/*
 * Holds a single insuranceToggle flag as a Java-serializable trigger condition.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CampaignTriggerCondition(// 触发条件
    val insuranceToggle: Boolean
) : Serializable
