/*
 * Serializable order record: every field but orderId is nullable, and orderId defaults to empty.
 */
package com.briretia.core.bridge.bean

import java.io.Serializable

data class OrderData(
    val amount: Double? = null,
    val clientSecret: String? = null,
    val pgRawOrderInfo: String? = null,
    val paymentMethodId: String? = null,
    val orderId: String = ""
) : Serializable
