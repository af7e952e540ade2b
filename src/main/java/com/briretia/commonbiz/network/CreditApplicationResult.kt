/*
 * Holds a credit application response; every field is nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CreditApplicationResult(
    val creditApplicationId: String?,
    val increaseCreditOrderId: String?,
    val creditOrderStatus: String?,
    val userInfo: Map<String, Any>?,
    val modules: List<List<Map<String, Any>?>>?,
) : Serializable
