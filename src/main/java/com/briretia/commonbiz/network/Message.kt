/*
 * Holds message counters and a version from the response.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Message(

    @SerializedName("count")
    var count: Int?,

    @SerializedName("totalCount")
    var totalCount: Int?,
    @SerializedName("version")
    var version: Long?
) : Serializable {
    /**
     * The map is keyed by the JSON names and keeps null values as entries rather than dropping
     * them.
     */
    fun convertToMap(): Map<String, Any?> {
        return mapOf("count" to count,
            "totalCount" to totalCount,
            "version" to version
        )
    }
}
