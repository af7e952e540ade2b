package com.briretia.commonbiz.user

import java.io.Serializable

/** Whether the user has set a payment password. */
data class PaymentPassword(
    val exist: Boolean,
) : Serializable {
    fun convertToMap(): Map<String, Any?> = mapOf("exist" to exist)
}
