/*
 * Holds a user's account data as read from JSON by Gson, and flattens it into a nested map in
 * which each nested object becomes its own map through its convertToMap, and paymentConfig is
 * turned into a map by a Gson round-trip; nested parts that are null become null entries.
 */
package com.briretia.commonbiz.user

import com.briretia.commonbiz.network.DeviceBindingInfo
import com.briretia.commonbiz.network.PaymentConfig
import com.briretia.commonbiz.network.PaymentPassword
import com.briretia.commonbiz.network.UserInfoSecurePasscode
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserInfo(
    @SerializedName("creditInfoNewFlow")
    var creditInfoNewFlow: CreditInfoNewFlow? = null,
    @SerializedName("personalInfo")
    var personalInfo: PersonalInfo? = null,
    @SerializedName("paymentConfig")
    val paymentConfig: PaymentConfig? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("completed")
    var completed: Boolean = false,
    @SerializedName("paymentPassword")
    var paymentPassword: PaymentPassword,
    @SerializedName("cardInfoList")
    var cardInfoList: List<AtomeCardInfo>? = null,
    val securePasscode: UserInfoSecurePasscode?,
    val deviceBindingInfo: DeviceBindingInfo?,
) : Serializable {

    /**
     * True only when the info level is not "NO_INFO" and the email status is exactly "UNVERIFIED";
     * a null creditInfoNewFlow counts as not "NO_INFO", so the email status alone then decides.
     */
    fun emailDot() : Boolean{
        return (creditInfoNewFlow?.currentUserInfoLevel != "NO_INFO" &&
                personalInfo?.emailStatus == "UNVERIFIED")
    }
    fun convertToMap(): Map<String, Any?> {
        return mapOf<String, Any?>(
            "creditInfoNewFlow" to creditInfoNewFlow?.convertToMap(),
            "personalInfo" to personalInfo?.convertToMap(),
            // round-trip through JSON to turn the config into a plain map
            "paymentConfig" to paymentConfig?.let {
                // Serializing and then parsing as Map gives a map keyed by the config's JSON field
                // names, and Gson returns numbers in it as Double.
                GsonUtils.getGson().toJson(it).let {
                    GsonUtils.getGson().fromJson(
                        it,
                        Map::class.java
                    )
                }
            },
            "userId" to userId,
            "completed" to completed,
            "paymentPassword" to paymentPassword.convertToMap(),
            "securePasscode" to (securePasscode?.convertToMap()),
            "deviceBindingInfo" to (deviceBindingInfo?.convertToMap())
        )
    }
}
