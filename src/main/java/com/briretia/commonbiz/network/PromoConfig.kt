/*
 * Holds the display settings for a promo tag and its text line. priority is the only non-null
 * field, and textLine is read from the lowercase JSON key textline.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromoConfig(
    val tag: String?,
    val tagColor: String?,
    val tagBgColor: String?,
    @SerializedName("textline")
    val textLine: String?,
    val textlineIconUrl: String?,
    val tagType: String?,
    val icon: String?,
    val priority: Int,
) : Serializable
