/*
 * One home-page merchant division; followed is a var, so its state can change in place.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MerchantHomePageDivision(
    val id: String,
    val displayName: String,
    val logoUrl: String,
    var followed: Boolean,
    val detail: MerchantHomePageDivisionDetail?,
    val promoString: String?,
) : Serializable
