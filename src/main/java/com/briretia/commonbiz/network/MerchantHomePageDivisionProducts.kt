/*
 * One product entry; price and instalment info are kept as strings.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MerchantHomePageDivisionProducts(
    val imageUrl: String?,
    val price: String?,
    val instalmentInfo: String?,
) : Serializable
