/*
 * Every field defaults to null, so KycSubmitResult() with no arguments gives an all-null result.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class KycSubmitResult(
    val code: String? =null,
    val message: String? =null,
    val extra: Any? = null,
    val isAtomeHttpException: Boolean? = null,
    val data: CreditApplicationResult? = null
) :Serializable
