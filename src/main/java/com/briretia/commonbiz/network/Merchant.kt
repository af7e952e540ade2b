/*
 * Models a merchant record for Gson, whose SerializedName keys match each property name, with a
 * nested Promo and a list of MerchantSku entries. getPromoTagString reduces the promo data to a
 * short display label, and the class stays Java-serializable.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Merchant(
    @SerializedName("actionUrl")
    val actionUrl: String?,
    @SerializedName("categoryName")
    val categoryName: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("merchantId")
    val merchantId: String?,
    @SerializedName("merchantLogoUrl")
    val merchantLogoUrl: String?,
    @SerializedName("promo")
    val promo: Promo?,
    @SerializedName("promoString")
    val promoString: String?,
    @SerializedName("skuList")
    val skuList: List<MerchantSku>?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("extra")
    val extra: String?,
) : Serializable {

    // Uses promoString when present, otherwise builds a label from the promo type.
    fun getPromoTagString(): String? {
        // For example, a promo of type PERCENTAGE with amount 15 yields "15% OFF", and AMOUNT with
        // amount 5 yields "S$5 OFF"; a null promo or an unlisted type gives null.
        return promoString ?: when (promo?.type) {
            "PERCENTAGE" -> "${promo?.amount}% OFF"
            "AMOUNT" -> "S$${promo?.amount} OFF"
            "MULTIPLE" -> "Vouchers"
            else -> null
        }
    }
}
