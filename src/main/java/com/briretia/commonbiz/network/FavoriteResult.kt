/*
 * Pairs a merchant id with whether that merchant is marked favorite.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FavoriteResult(
    val merchantId: String,
    val isFavorite: Boolean
) : Serializable
