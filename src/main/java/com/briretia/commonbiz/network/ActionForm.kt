/*
 * Describes an action with optional redirect, SDK and extra data, plus payment fields that can be
 * set later. The scenario field is @Transient, so Java serialization leaves it out.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ActionForm(
    val id: String,
    val actionType: String,
    val operateType: String?,
    val redirectInfo: RedirectInfo?,
    val sdkInfo: SDKInfo?,
    var additionalInfo: AdditionalInfo?,
    val exchangeData: Map<String, String>?,
    var paymentMethodType: String? = null,
    var confirmType: String? = null,
    var paymentChannel: String? = null,
    @Transient
    var scenario: String? = null,
) : Serializable {
    /** The form's additional data as a writable map held by the form, made empty when missing. */
    fun requiredAdditionalData(): MutableMap<Any, Any> {
        val data = additionalInfo?.additionalData?.toMutableMap() ?: mutableMapOf()
        // Storing the copy back makes later reads on the form return this same map, so writes to
        // the result stay on the form.
        additionalInfo = AdditionalInfo(data)
        return data
    }

    companion object {
        const val PAYMENT = "Payment"
    }
}
