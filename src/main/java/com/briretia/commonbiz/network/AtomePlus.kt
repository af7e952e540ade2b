/*
 * Holds a nullable points total that Gson reads from the "totalPoints" key and that can be
 * exported as a map.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AtomePlus(
    @SerializedName("totalPoints")
    val totalPoints: Int?
) : Serializable {

    /**
     * Builds a fresh map on each call with the single key totalPoints; a null total is stored as a
     * null value.
     */
    fun convertToMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["totalPoints"] = totalPoints
        return map
    }
}
