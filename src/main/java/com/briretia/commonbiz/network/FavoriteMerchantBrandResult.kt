/*
 * Pairs a merchant brand id with whether that brand is marked favorite.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FavoriteMerchantBrandResult(
    val merchantBrandId: String,
    val isFavorite: Boolean
) : Serializable
