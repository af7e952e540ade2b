/*
 * Holds one Gson-mapped content entry with its links, images, merchant logos, SKU list and
 * promotion data, and turns the promotion into a short tag label; it is Serializable so it can be
 * passed as one object.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MultiContent(
    @SerializedName("actionUrl") val actionUrl: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("merchantLogoPath") val merchantLogoPath: String?,
    @SerializedName("merchantLogoUrl") val merchantLogoUrl: String?,
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("skuList") val skuList: List<MerchantSku>?,
    @SerializedName("extra") val extra: String?,
    @SerializedName("promo") val promo: Promo?,
    @SerializedName("promoString") val promoString: String?
) : Serializable {

    /**
     * An explicit promoString always wins; otherwise the promo type picks the text, e.g. AMOUNT
     * with amount 5 gives "S$5 OFF", PERCENTAGE with 10 gives "10% OFF", and a missing promo or
     * unknown type gives null.
     */
    fun getPromoTagString() = if (promoString != null) promoString else when (promo?.type) {
        "MULTIPLE" -> "Vouchers"
        "AMOUNT" -> "S\$" + promo.amount + " OFF"
        "PERCENTAGE" -> "${promo.amount}% OFF"
        else -> null
    }
}
