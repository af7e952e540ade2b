/*
 * Bundles a merchant brand id, a tracking URL and a list of redirect URLs into one Serializable
 * value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AfMerchantLoadChainReq(val merchantBrandId: String, val trackingUrl: String, val redirectUrls: List<String>) : Serializable
