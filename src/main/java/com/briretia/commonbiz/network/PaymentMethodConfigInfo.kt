/*
 * Serializable config for one payment method type; promoConfig is transient, so Java serialization
 * leaves it out.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentMethodConfigInfo(
    val paymentMethodType: String,
    val bindable: Boolean,
    val linked: Boolean,
    val usable: Boolean,
    val supportedSchemes: List<PaymentMethodSupportedSchemes>?,
    val suspendConfig: SuspendConfig?,
    val baseConfig: BaseConfig? = null,
    val promoConfigs: List<PromoConfig>?,
    val paymentAssets: List<PaymentAsset>?,
    @field:kotlin.jvm.Transient
    val promoConfig: PromoConfig?
) : Serializable {
    /**
     * True only if usable is set and no suspendConfig exists, so any suspendConfig makes it false.
     */
    val isUsable: Boolean
        get() = usable && suspendConfig == null
}
