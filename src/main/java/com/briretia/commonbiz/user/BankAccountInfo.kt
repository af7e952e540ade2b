/*
 * Serializable record mapped by Gson; convertToMap reuses the same key names.
 */
package com.briretia.commonbiz.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankAccountInfo(
    @SerializedName("status") var status: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("icNumber") var icNumber: String?,
) : Serializable {
    /**
     * Builds a new map on each call; null fields stay as null-valued entries, so all three keys
     * appear.
     */
    fun convertToMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["status"] = status
        map["type"] = type
        map["icNumber"] = icNumber
        return map
    }
}
