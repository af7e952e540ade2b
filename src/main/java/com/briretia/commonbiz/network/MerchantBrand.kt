/*
 * Serializable merchant brand record, kept by @Keep, that derives its redirect action from the
 * redirectType string and counts two brands as equal whenever their ids match. Mutable flags such
 * as isFavorite and hasContent can change after construction, and dataIndex is transient, so it is
 * not written when the object is serialized.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MerchantBrand(
    val actionUrl: String?,
    val actionUrl2: String?,
    val description: String?,
    val displayName: String?,
    val hasOfflineMerchant: Boolean = false,
    val id: String,
    val imageUrl: String?,
    var isFavorite: Boolean = false,
    val logoUrl: String? = null,
    val modelExtras: ModelExtras?,
    val opsCategories: List<String>? = null,
    val promoString: String?,
    val cashbackInfo: String? = null,
    val pointsInfo: String? = null,
    val onlineMerchant: OnlineMerchant? = null,
    var hasContent: Boolean = false,
    val hasSku: Boolean = false,
    val salesCampaigns: List<SalesCampaigns>?,
    var updated: Boolean?,
    val redirectType: String?,
    val distance: String?,
    val products: List<Sku>?,
    @Transient var dataIndex: Int = -1
) : Serializable {

    enum class MerchantBrandActionType(type: String) {
        MERCHANT_HOMEPAGE("MERCHANT_HOMEPAGE"), WEBSITE("WEBSITE"), UNKNOWN("UNKNOWN")
    }

    /**
     * True only when redirectType is exactly "WEBSITE".
     */
    val isToWebShow: Boolean
        get() = actionType == MerchantBrandActionType.WEBSITE

    val actionType: MerchantBrandActionType
        get() {
            // The match is exact and case-sensitive, so a null redirectType or a value such as
            // "website" becomes UNKNOWN.
            return when (redirectType) {
                "MERCHANT_HOMEPAGE" -> MerchantBrandActionType.MERCHANT_HOMEPAGE
                "WEBSITE" -> MerchantBrandActionType.WEBSITE
                else -> MerchantBrandActionType.UNKNOWN
            }
        }

    /**
     * Equality uses only id, so a copy with a different isFavorite or updated value still equals
     * the original, and hashCode below hashes id alone to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MerchantBrand
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
