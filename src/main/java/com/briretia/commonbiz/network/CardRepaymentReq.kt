/*
 * Carries a card repayment request as a Serializable value and can check that its amount prints as
 * a plain non-negative decimal.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

class CardRepaymentReq(
    val amount: Number,
    val cardId: String?,
    val paymentMethodType: String?,
    val pcBrand: String?,
    val repaymentOptionType: String?,
    var logoUrl: String? = null,
    var displayName: String? = null,
    var storePIUrl:String? = null,
    val priceResultId: String? = null,
) : Serializable {

    fun amountValid(): Boolean {
        val amountStr = amount.toString()
        // Accepts "100" or "12.5", but "-5", "1." and exponent forms such as "1.0E10" fail the
        // match.
        val realPattern = "\\d+|(\\d+[.]\\d+)"
        return Regex(realPattern).matches(amountStr)
    }

}
