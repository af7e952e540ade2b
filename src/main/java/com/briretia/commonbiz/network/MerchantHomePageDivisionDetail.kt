/*
 * Groups a division's products and picks lists, both nullable and reassignable after construction.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MerchantHomePageDivisionDetail(
    val type: String,
    var products: List<MerchantHomePageDivisionProducts>?,
    var picks: List<MerchantHomePageDivisionPicks>?,
) : Serializable
