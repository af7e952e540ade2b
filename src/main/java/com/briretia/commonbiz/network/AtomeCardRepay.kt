/*
 * Repayment data; Java serialization fails if additionalData holds non-serializable entries.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AtomeCardRepay(
    val clientSecret: String,
    val paymentMethodId: String,
    val paymentReferenceId: String,
    val additionalData: Map<Any, Any>?,
) : Serializable
