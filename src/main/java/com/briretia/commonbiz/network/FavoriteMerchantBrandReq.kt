/*
 * Immutable, Java-serializable pair of a merchant brand id and an action string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FavoriteMerchantBrandReq(
    val merchantBrandId: String,
    val action: String
) : Serializable
