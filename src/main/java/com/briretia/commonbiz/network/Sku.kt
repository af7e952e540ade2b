/*
 * Gson-mapped product item with all fields nullable, plus one helper that picks which of two
 * action URLs to use.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Sku(
    @SerializedName("actionUrl2") val actionUrl: String?,
    @SerializedName("actionUrl") val minorActionUrl: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("originalPriceString") val originalPriceString: String?,
    @SerializedName("profileUrl") val profileUrl: String?,
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("sellingPricePerInstalment") val sellingPricePerInstalment: String?,
    @SerializedName("sellingPriceString") val sellingPriceString: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("extra") val extra: String?,
    @SerializedName("profileWidth") val profileWidth: Int?,
    @SerializedName("profileHeight") val profileHeight: Int?
) : Serializable {
    /**
     * Property actionUrl holds JSON "actionUrl2" and minorActionUrl holds JSON "actionUrl", so the
     * "actionUrl2" value wins when non-null. An empty string counts as present, and null comes
     * back only when both are absent.
     */
    fun getAvailableActionUrl(): String? = actionUrl ?: minorActionUrl
}
