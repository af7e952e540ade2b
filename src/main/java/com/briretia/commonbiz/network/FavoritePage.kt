/*
 * Describes one saved page tied to a merchant brand; every field except merchantBrandId is
 * nullable, and createTime defaults to 0 when not given.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FavoritePage(
    val id: String?,
    val merchantBrandId: String,
    val displayName: String?,
    val url: String?,
    val actionUrl: String?,
    val title: String?,
    val imageUrl: String?,
    val createTime: Long = 0
) : Serializable
