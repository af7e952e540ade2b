/*
 * Carries a promotion's amount, currency and type as nullable strings, read by Gson from matching
 * JSON keys.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Promo(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("type")
    val type: String?
) : Serializable
