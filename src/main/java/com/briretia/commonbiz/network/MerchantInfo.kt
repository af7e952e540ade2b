/*
 * Carries one merchant's details as parsed by Gson, with each property bound to an explicit JSON
 * key.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a key missing from the JSON leaves null; Java serialization also
 * needs the Consent and MerchantCusInfo values to be Serializable.
 */
data class MerchantInfo(
    @SerializedName("actionUrl") val actionUrl: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("logoUrl") val logoUrl: String?,
    @SerializedName("coverUrl") val coverUrl: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("consents") val consents: List<Consent>?,
    @SerializedName("customizedContractUrl") val customizedContractUrl: String?,
    @SerializedName("merchantBrandId") val merchantBrandId: String?,
    @SerializedName("cusInfo") val cusInfo: MerchantCusInfo?
): Serializable
