/*
 * Holds one merchant's details as parsed from JSON by Gson, with each property bound to a JSON key
 * through SerializedName. Every property is nullable, so a key missing from the response leaves
 * that property null rather than failing.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * actionUrl is filled from the key actionUrl2, not actionUrl, so changing that annotation would
 * break the binding even if the property name stays the same.
 */
data class MerchantDetail(

    @SerializedName("actionUrl2")
    val actionUrl: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("categoryName")
    val categoryName: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("merchantDescription")
    val merchantDescription: String?,
    @SerializedName("merchantLogoUrl")
    val merchantLogoUrl: String?,
    @SerializedName("redirectUrl")
    val redirectUrl: String?,
    @SerializedName("vouchers")
    val vouchers: List<Voucher>?,
    @SerializedName("isFavorite")
    val isFavorite: Boolean?,
    @SerializedName("cashbackInfo")
    val cashbackInfo: String?,
    @SerializedName("version")
    val version: String?,

    @SerializedName("extra")
    val extra: String?,


) : Serializable {

}
