/*
 * Serializable pair of a merchant id and its action URL, both nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OnlineMerchant(
    val actionUrl: String?,
    val id: String?
) : Serializable
