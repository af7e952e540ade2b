/*
 * Holds a chosen brand's required id, name and redirect type, while its action URLs, image and
 * logo may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SelectedMerchantBrand(
    val id: String, val displayName: String, val redirectType: String,
    val actionUrl: String?, val actionUrl2: String?, val imageUrl: String?, val logoUrl: String?
) : Serializable
