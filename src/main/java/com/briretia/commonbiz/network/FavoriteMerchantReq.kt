/*
 * Immutable, Java-serializable pair of a merchant id and an action string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FavoriteMerchantReq(
    val merchantId: String,
    val action: String
) : Serializable
