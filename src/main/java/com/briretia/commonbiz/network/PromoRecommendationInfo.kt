/*
 * Titled group of promo recommendations; the list itself may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PromoRecommendationInfo(
    val title: String,
    val recommendations: List<PromoRecommendation>?,
) : Serializable
