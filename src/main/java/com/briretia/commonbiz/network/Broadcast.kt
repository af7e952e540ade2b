/*
 * Holds one Gson-mapped broadcast with its locations, frequency and cta content; equality and
 * hashing use only the id.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Broadcast(
    @SerializedName("id") val id: String,
    @SerializedName("locations") val locations: List<String>,
    @SerializedName("frequency") val frequency: String,
    @SerializedName("cta") val cta: BroadcastContent
) : Serializable {

    // Two broadcasts are the same when their ids match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Broadcast) return false
        return id == other.id
    }

    /**
     * Hash matches equals, so broadcasts with the same id merge in sets.
     */
    override fun hashCode(): Int = id.hashCode()
}
