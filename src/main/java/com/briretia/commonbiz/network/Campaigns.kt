/*
 * Bundles a nullable popup list and a nullable floating button, so either may be absent.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Campaigns(// 营销活动API返回的数据
    val popUps: List<CampaignPopup>?,
    val floatingButton: FloatingButton?
) : Serializable
