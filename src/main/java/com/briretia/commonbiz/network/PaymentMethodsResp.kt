/*
 * Models a payment-methods response: bound payment assets, server payment-method config and an
 * optional last used repayment method, and derives counts, defaults and promo choices from them.
 * Most queries start from getConvertPaymentAssets, which drops "APPLE_PAY" assets, and then add
 * entries from paymentConfig.paymentMethodInfo by type. A doPayType of "BNPL", the default, leaves
 * "NETWORK_VA" config entries out of counts and out of the fallback default. paymentAssets is a
 * var, so each call reads its current value.
 */
package com.briretia.commonbiz.network

import android.text.TextUtils
import com.briretia.paylater.deeplink.copyToArrayList
import java.io.Serializable

data class PaymentMethodsResp(
    val switchResult: String,
    var paymentAssets: List<PaymentAsset>?,
    val paymentConfig: PaymentConfig,
    val lastUsedRepaymentMethod: BriefingPaymentMethod? = null
) : Serializable {

    companion object PaymentFormatter {
        /**
         * Null, empty or non-digit input becomes 0, so "7" gives "07", "abc" gives "00" and "123"
         * stays "123".
         */
        fun String?.padTwoDigits(): String {
            val integerValue = if (!(this.isNullOrEmpty()) && TextUtils.isDigitsOnly(this)) {
                this?.toInt() ?: 0
            } else 0
            return String.format("%02d", integerValue)
        }
    }

    fun getConvertPaymentAssets(): List<PaymentAsset>? {
        return paymentAssets?.filter { it.paymentMethodType != "APPLE_PAY" }
    }

    /**
     * Kotlin binds && tighter than ||, so this counts usable "PC" entries, plus usable
     * "NETWORK_VA" entries only outside "BNPL". For example, 2 usable assets, a usable PC and a
     * usable NETWORK_VA under "BNPL" give 3.
     */
    fun getUsablePaymentMethodsSize(doPayType: String? = "BNPL"): Int {
        val count = getConvertPaymentAssets()?.count { it.isUsable } ?: 0
        return count +
            paymentConfig.paymentMethodInfo
                .filter { paymentMethodInfo ->
                    paymentMethodInfo.paymentMethodType == "PC" && paymentMethodInfo.isUsable ||
                        paymentMethodInfo.paymentMethodType == "NETWORK_VA" && paymentMethodInfo.isUsable &&
                        doPayType != "BNPL"
                }
                .size
    }

    /**
     * Counts assets and matching entries whether usable or not. "PC", "ONLINE_BANKING" and
     * "EWALLET_PAY" always count, and "NETWORK_VA" counts only outside "BNPL".
     */
    fun getAllPaymentMethodsSize(doPayType: String? = "BNPL"): Int {
        val count = getConvertPaymentAssets()?.size ?: 0
        return count +
            paymentConfig.paymentMethodInfo
                .filter { paymentMethodInfo ->
                    paymentMethodInfo.paymentMethodType == "PC" ||
                        paymentMethodInfo.paymentMethodType == "NETWORK_VA" &&
                        doPayType != "BNPL" ||
                        paymentMethodInfo.paymentMethodType ==
                        "ONLINE_BANKING" ||
                        paymentMethodInfo.paymentMethodType ==
                        "EWALLET_PAY"
                }
                .size
    }

    /**
     * Returns false when the config is empty or holds only "APPLE_PAY" entries.
     */
    fun hasBindablePaymentMethodConfig(): Boolean {
        val list = paymentConfig.paymentMethodInfo.filter { it.paymentMethodType != "APPLE_PAY" }
        return list.isNotEmpty() && list.any { it.bindable }
    }

    /**
     * Returns false when paymentAssets is null.
     */
    fun hasPrimaryMethod(): Boolean {
        return getConvertPaymentAssets()?.any { it.rank == 1 }
            ?: false
    }

    fun getOTCList(): ArrayList<PaymentMethodSupportedSchemes> {
        // The last "PC" entry wins
        return paymentConfig.paymentMethodInfo.fold(
            initial = emptyList<PaymentMethodSupportedSchemes>(),
            operation = { acc, item ->
                if (item.paymentMethodType == "PC") {
                    // A later "PC" entry with null schemes resets the result to empty, even if an
                    // earlier "PC" entry had schemes.
                    item.supportedSchemes ?: emptyList()
                } else {
                    acc
                }
            }
        ).copyToArrayList()
    }

    /**
     * Returns a PaymentAsset, a wrapped config entry, or null when nothing qualifies.
     */
    fun getFirstUsablePaymentMethod(doPayType: String? = "BNPL"): Any? {
        var paymentPlease: Any?
        paymentPlease = getConvertPaymentAssets()?.firstOrNull { it.isUsable }
        if (paymentPlease == null) {
            // The config entry that comes first wins, whether it is "PC" or a non-BNPL
            // "NETWORK_VA". It is wrapped even when it is not usable.
            paymentConfig.paymentMethodInfo.forEach {
                if (it.paymentMethodType == "PC") {
                    paymentPlease = PaymentMethodOTC(
                        it.paymentMethodType,
                        baseConfig = it.baseConfig,
                        it.isUsable,
                        it.promoConfig
                    )
                    // forEach is inline, so this return exits the whole function and not just the
                    // lambda.
                    return paymentPlease
                } else if (it.paymentMethodType == "NETWORK_VA" &&
                    doPayType != "BNPL"
                ) {
                    paymentPlease = PaymentMethodInstarPay(
                        it.paymentMethodType,
                        baseConfig = it.baseConfig,
                        it.isUsable,
                        it.promoConfig
                    )
                    return paymentPlease
                }
            }
        }

        return paymentPlease
    }

    /**
     * The lowest priority wins. sortedBy is stable, so entries with equal priority keep their
     * config order.
     */
    fun findPriorityPromoConfig(isOnlyBindPaymentMethod: Boolean = true): PaymentMethodConfigInfo? {
        return paymentConfig.paymentMethodInfo
            .filter { it.promoConfig != null }
            .filter { it.paymentMethodType != "APPLE_PAY" }
            .filter { if (isOnlyBindPaymentMethod) it.bindable else true }
            .sortedBy { it.promoConfig?.priority }
            .firstOrNull()
    }

    fun getSortedPaymentMethodTypes(): List<String> {
        // The order is the config order as received. Nothing is sorted here, and duplicates are
        // kept.
        return paymentConfig.paymentMethodInfo.map { it.paymentMethodType }
    }

    /**
     * Gives the same number as the asset part of getUsablePaymentMethodsSize, without any config
     * entries.
     */
    fun getCapitalAccount(): Int {
        return getConvertPaymentAssets()?.filter { it.isUsable }
            ?.size
            ?: 0
    }
}
