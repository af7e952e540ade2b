/*
 * Serializable description of one payment method type, with its optional schemes and configs and a
 * flag for whether it can be used.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentMethodAdd(
    val paymentMethodType: String, //支付方式类型
    val supportedSchemes: List<PaymentMethodSupportedSchemes>?,
    val suspendConfig: SuspendConfig?,
    val baseConfig: BaseConfig?,
    val promoConfig: PromoConfig?,
    val usable: Boolean //是否可用
) : Serializable
