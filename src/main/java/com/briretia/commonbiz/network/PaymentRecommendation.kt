/*
 * Recommended merchant brands with an optional title; either may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentRecommendation(
    val recommendations: List<RecommendedMerchantBrandData>?,
    val title: String?
) : Serializable
