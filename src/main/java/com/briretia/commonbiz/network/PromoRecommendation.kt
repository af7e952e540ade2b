/*
 * Pairs a type string with two nullable payloads, a merchant brand or a merchant home page
 * division.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PromoRecommendation(
    val type: String,
    val merchantBrand: RecommendedMerchantBrand?,
    val merchantHomePageDivision: MerchantHomePageDivision?,
) : Serializable {
    /**
     * Type values named here; the String field itself accepts any value.
     */
    companion object {
        const val MERCHANT_BRAND = "MERCHANT_BRAND"
        const val MHP_DIVISION = "MHP_DIVISION"
    }
}
