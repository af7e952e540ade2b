/*
 * Describes a promo banner's text, image, button and link; only imageUrl and linkUrl are non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PromoBanner(
    val title: String?,
    val subTitle: String?,
    val imageUrl: String,
    val buttonName: String?,
    val linkUrl: String,
    val isDark: Boolean?
) : Serializable
