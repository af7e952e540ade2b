/*
 * Gson-mapped overpaid withdrawal entry that can also be flattened into a map keyed by its JSON
 * field names.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OverpaidWithdraw(
    @SerializedName("displayEntry")
    val displayEntry: Boolean = false,
    @SerializedName("balance")
    val balance: String?,
    @SerializedName("currency")
    val currency: String?,
) : Serializable {
    fun convertToMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            // A null balance or currency still becomes a map entry with a null value.
            put("displayEntry", displayEntry)
            put("balance", balance)
            put("currency", currency)
        }
    }
}
