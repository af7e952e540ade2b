/*
 * Holds voucher reminder counters read from JSON and can copy them into a map.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoucherReminder(
    @SerializedName("availableCount")
    val availableCount: Int?,
    @SerializedName("historyCount")
    val historyCount: Int?,
    @SerializedName("hasNew")
    val hasNew: Boolean?
) : Serializable {
    /**
     * Map keys match the JSON field names; null fields become null entries rather than being left
     * out.
     */
    fun convertToMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().also {
            it["availableCount"] = availableCount
            it["historyCount"] = historyCount
            it["hasNew"] = hasNew
        }
    }
}
