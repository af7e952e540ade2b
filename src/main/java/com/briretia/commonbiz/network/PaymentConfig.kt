/*
 * Holds payment configuration and answers whether methods exist, are usable, or are linked. The
 * usability and linked queries both drop APPLE_PAY entries first.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentConfig(
    var switchResult: String?,
    val supportedPaymentMethodTypes: MutableList<String>,
    val paymentMethodInfo: MutableList<PaymentMethodConfigInfo>
) : Serializable {

    /**
     * Counts APPLE_PAY entries too, so it can return false when hasUsablePaymentMethod returns
     * false.
     */
    fun hasNoPaymentMethod(): Boolean {
        return paymentMethodInfo.isEmpty()
    }

    /**
     *  是否有可用支付方式
     * */
    fun hasUsablePaymentMethod(isEnablePayPhone: Boolean = false): Boolean {
        val realList = paymentMethodInfo.filter { it.paymentMethodType != "APPLE_PAY" }
        if (realList.isEmpty()) return false
        return realList.any {
            // A usable PC entry counts only when isEnablePayPhone is false, while any other type
            // must also be linked and bindable.
            when (it.paymentMethodType) {
                "PC" -> {
                    it.isUsable && !isEnablePayPhone
                }
                else -> {
                    it.isUsable && it.linked && it.bindable
                }
            }
        }
    }

    fun paymentMethodLinkedArray(): MutableList<String> {
        // Preserves the list's order and keeps duplicate types if the list repeats them.
        return paymentMethodInfo.filter { it.paymentMethodType != "APPLE_PAY" && it.linked }.map { it.paymentMethodType }.toMutableList()
    }

    companion object {
        const val RESULT_SUCCESS = "SUCCESS"
    }
}
