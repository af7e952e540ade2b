/*
 * Secure passcode status that can be exported as a key-value map.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class UserInfoSecurePasscode(
    val exist: Boolean,
    val usedForPayment: Boolean?
) : Serializable {
    /**
     * Keys equal the property names; a null usedForPayment is kept as a null entry, not dropped.
     */
    fun convertToMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        put("exist", exist)
        put("usedForPayment", usedForPayment)
    }
}
