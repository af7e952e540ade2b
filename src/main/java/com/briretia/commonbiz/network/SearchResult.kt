/*
 * Describes one merchant search hit, with Gson mapping each JSON key to the field of the same
 * name. Equality and hashing look only at merchantId, so two hits that differ in any other field,
 * such as isFavorite, count as one entry in a set or map key.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchResult(
    @SerializedName("merchantId")
    val merchantId: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("merchantLogoUrl")
    val merchantLogoUrl: String,
    @SerializedName("subCategoryName")
    val subCategoryName: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("actionUrl")
    val actionUrl: String,
    @SerializedName("isFavorite")
    var isFavorite: Boolean
) : Serializable {
    // Two results are the same entry when they point to the same merchant
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Checks the exact runtime class, so null or an instance of any other class is never
        // equal.
        if (other?.javaClass != SearchResult::class.java) return false

        other as SearchResult

        if (merchantId != other.merchantId) return false

        return true
    }

    /**
     * Hashes merchantId alone to match equals, and flipping the mutable isFavorite never changes
     * the hash.
     */
    override fun hashCode(): Int {
        return merchantId.hashCode()
    }
}
