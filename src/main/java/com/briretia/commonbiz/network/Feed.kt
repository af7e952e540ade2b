/*
 * Feed models one feed entry that Gson parses from JSON through the SerializedName keys; only type
 * is declared non-null, so any of the other sections may be absent.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of a Feed also needs every nested type it holds to be Serializable.
 */
data class Feed(
    @SerializedName("type")
    val type: String,
    @SerializedName("isContainer")
    val isContainer: Boolean?,
    @SerializedName("categories")
    val categories: List<Category>?,
    @SerializedName("dealBlock")
    val dealBlock: DealBlock?,
    @SerializedName("banners")
    val banners: List<Banner>?,
    @SerializedName("merchantBrand")
    val merchantBrand: MerchantBrand?,
    @SerializedName("followingMerchantBrands")
    val followingMerchantBrands: List<MerchantBrand>?,
    @SerializedName("selectedMerchantBrands")
    val selectedMerchantBrands: List<SelectedMerchantBrand>?

) : Serializable
