/*
 * Serializable request where only agent is required, and the other fields default to null when
 * omitted.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class TDSQueryRequest(
    val thirdPartyRef: String? = null,
    val agent: String,
    val bindCardId: String? = null,
    val additionalData: Map<Any, Any>? = null
) : Serializable
