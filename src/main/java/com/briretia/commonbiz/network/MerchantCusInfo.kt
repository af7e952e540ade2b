/*
 * Serializable holder whose nullable flag Gson reads from the JSON key neutrinoOutlet.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MerchantCusInfo(
    @SerializedName("neutrinoOutlet")
    val neutrinoOutlet: Boolean?
) : Serializable
