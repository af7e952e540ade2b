/*
 * Bundles card, bank account and optional other payment details, and gives a map form of the card
 * and bank parts.
 */
package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.BankAccountInfo
import com.briretia.commonbiz.user.CardInfo
import java.io.Serializable
import java.util.LinkedHashMap

data class PaymentMethodInfo(
    val cardInfo: CardInfo,
    val bankAccountInfo: BankAccountInfo?,
    val applePayInfo: Any? = null,
    val otcPcInfo: OtcPcInfo? = null
) : Serializable {
    fun convertToMap(): Map<String, Any?> {
        // LinkedHashMap keeps cardInfo ahead of bankAccountInfo when iterated.
        val map = LinkedHashMap<String, Any?>()
        map["cardInfo"] = cardInfo.convertToMap()
        // A null bank account still adds the key with a null value; applePayInfo and otcPcInfo are
        // left out.
        map["bankAccountInfo"] = bankAccountInfo?.convertToMap()
        return map
    }
}
