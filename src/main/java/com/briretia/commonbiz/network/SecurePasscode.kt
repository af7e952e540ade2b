/*
 * Wraps one passcode display flag that can be turned into a map.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SecurePasscode(
    val isDisplay: Boolean
) : Serializable {
    /**
     * Builds a new one-entry map each call, for example {isDisplay=true}.
     */
    fun convertToMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("isDisplay", isDisplay)
        }
    }
}
