/*
 * Serializable value holding a payment method type, a usability flag and optional base and promo
 * configs.
 */
package com.briretia.commonbiz.network

data class PaymentMethodOTC(val paymentMethodType: String,
        val baseConfig: BaseConfig?,
        val usable: Boolean,
        val promoConfig: PromoConfig?) : java.io.Serializable {

}
