/*
 * Holds the global configuration payload that Gson fills from JSON, each property bound to its
 * JSON key by @SerializedName rather than by its Kotlin name. It is Serializable, so a parsed
 * instance can be put in a Bundle or Intent. The two helper methods read A/B test assignments from
 * the abTest map.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class GlobalConfig(
    @SerializedName("CURRENCY")
    val currency: String,
    @SerializedName("NUMBER_OF_INSTALLMENTS")
    val numberOfInstallments: Int,
    @SerializedName("MIN_SPEND")
    val minSpend: Double,
    @SerializedName("abTest")
    val abTest: Map<String, String>?,
    @SerializedName("appVersion")
    val appVersion: AppVersion?,
    @SerializedName("showMerchants")
    val showMerchants: Boolean,
    @SerializedName("addCardDeduction")
    val addCardDeduction: String?,
    @SerializedName("barcodePayment")
    val barcodePayment: Boolean?,
    @SerializedName("myinfoEnable")
    val myinfoEnable: Boolean?,
    @SerializedName("locationFetchTimeout")
    val locationFetchTimeout: Int?,
    @SerializedName("appConfig")
    val appConfig: AppConfig?,
    @SerializedName("broadcasts")
    val broadcasts: List<Broadcast>?,
    @SerializedName("otpChannels")
    var otpChannels: List<Map<String, String>>?,
    @SerializedName("displayConfig")
    val displayConfig: AppDisplayConfig?,
    @SerializedName("meTabReferralMenus")
    val meTabReferralMenus: List<MeTabReferralMenus>?,
    @SerializedName("addOnServices")
    val addOnServices: List<String>?,
    @SerializedName("powLevel")
    val powLevel: Int?,
    @SerializedName("powToken")
    val powToken: String?,
    @SerializedName("powDurations")
    val powDurations: Long?,
    @SerializedName("timestamp")
    var timestamp: Long?,
    @SerializedName("publicCDNHosts")
    val publicCDNHosts: List<String>?
) : Serializable {

    // True only if abTest is present and this key maps exactly to "Branch A". A null map, missing
    // key or any other value gives false.
    fun isLoyaltyConfirmationSuccessShow(): Boolean =
        abTest?.get("Loyalty_system_bnpl_confirmation_page") == "Branch A"

    // Uses the same exact, case-sensitive "Branch A" match on the homepage key.
    fun isLoyaltyHomeShow(): Boolean =
        abTest?.get("Loyalty_system_homepage") == "Branch A"
}
