/*
 * Holds one merchant product entry read from JSON by Gson.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills imgUrl from either "imgUrl" or "imageUrl"; if both keys appear, the one read last
 * wins.
 */
data class MerchantSku(
    @SerializedName("actionUrl") val actionUrl: String?,
    @SerializedName(value = "imgUrl", alternate = ["imageUrl"]) val imgUrl: String?,
    @SerializedName("productId") val productId: String?,
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("extra") val extra: String?,
    @SerializedName("version") val version: String?
): Serializable
