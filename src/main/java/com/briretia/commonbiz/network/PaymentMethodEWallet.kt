/*
 * Wraps a payment method config as a Java-serializable e-wallet entry, copying its settings into
 * fields by default when built.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Because config is transient, only the copied values and scheme are written when serialized.
 */
data class PaymentMethodEWallet(
    @Transient val config: PaymentMethodConfigInfo,
    val baseConfig: BaseConfig? = config.baseConfig,
    val promoConfig: PromoConfig? = config.promoConfig,
    val suspendConfig: SuspendConfig? = config.suspendConfig,
    val paymentMethodType: String = config.paymentMethodType,
    val usable: Boolean = config.isUsable,
    var scheme: PaymentMethodSupportedSchemes? = null
) : Serializable
