/*
 * Serializable single-status record; convertToMap always returns a one-entry map, keeping "status"
 * even when null.
 */
package com.briretia.commonbiz.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardInfo(
    @SerializedName("status") var status: String? = null,
) : Serializable {
    fun convertToMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["status"] = status
        return map
    }
}
