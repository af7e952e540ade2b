/*
 * Serializable promo data shown after payment success: two texts, plus optional banners and
 * recommendation info.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentSuccessPromo(
    val redeemVoucherText: String,
    val luckyDrawText: String,
    val banners: List<PromoBanner>?,
    val recommendationInfo: PromoRecommendationInfo?
) : Serializable
