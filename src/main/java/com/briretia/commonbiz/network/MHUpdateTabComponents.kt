/*
 * Tab update payload with a string type and six nullable sections: outlets, products, rewards,
 * content tabs, banners and marketing feeds.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MHUpdateTabComponents(
    val type: String,
    val offlineMerchants: List<OfflineOutlet>?,
    val productsInfo: MHProductsComponent?,
    val rewardInfos: List<MHRewardItem>?,
    val contentTabs:List<MHContentTabs>?,
    val banners:List<Banner>?,
    val marketingFeeds: List<MarketingFeed>?
) : Serializable
