/*
 * Serializable holder of an InstarPay method's type, usability and optional base and promo
 * configs.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentMethodInstarPay(
    val paymentMethodType: String,
    val baseConfig: BaseConfig?,
    val usable: Boolean,
    val promoConfig: PromoConfig?
) : Serializable
