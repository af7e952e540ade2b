/*
 * Holds a single pick's image address, which may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MerchantHomePageDivisionPicks(
    val imageUrl: String?,
) : Serializable
