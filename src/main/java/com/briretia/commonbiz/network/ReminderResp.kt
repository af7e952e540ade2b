/*
 * Groups up to eight optional reminder sections from one response and can flatten them into a
 * string-keyed map. Gson reads the annotated properties by the key given in @SerializedName and
 * the rest by property name.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReminderResp(
    @SerializedName("message")
    val message: Message?,
    @SerializedName("voucher")
    val voucher: VoucherReminder?,
    @SerializedName("atomePlus")
    val atomePlus: AtomePlus?,
    @SerializedName("overpaidWithdraw")
    val overpaidWithdraw: OverpaidWithdraw?,
    val following: Following?,
    val paymentPassword: PaymentPassword?,
    val securePasscode: SecurePasscode?,
    val insurance: Insurance?
) : Serializable {
    /**
     * The map always has all eight keys. An absent section maps to null rather than being left
     * out, so a missing voucher still gives "voucher" mapped to null. Each present section
     * supplies its own nested map.
     */
    fun convertToMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("message", message?.convertToMap())
            put("voucher", voucher?.convertToMap())
            put("atomePlus", atomePlus?.convertToMap())
            put("overpaidWithdraw", overpaidWithdraw?.convertToMap())
            put("following", following?.convertToMap())
            put("paymentPassword", paymentPassword?.convertToMap())
            put("securePasscode", securePasscode?.convertToMap())
            put("insurance", insurance?.convertToMap())
        }
    }
}
