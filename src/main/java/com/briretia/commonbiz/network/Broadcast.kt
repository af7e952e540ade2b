package com.briretia.commonbiz.network

import a7.c_2
import java.io.Serializable

/**
 * Equality and hashing use only id, so other fields may differ between equal broadcasts.
 */
data class Broadcast(
    @c_2("id") val id: String,
    @c_2("locations") val locations: List<String>,
    @c_2("frequency") val frequency: String,
    @c_2("cta") val cta: BroadcastContent
) : Serializable {

    // Two broadcasts are the same when their ids match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Broadcast) return false
        return id == other.id
    }

    /**
     * Hashes only id, matching equals, so sets and maps treat same-id broadcasts as one.
     */
    override fun hashCode(): Int = id.hashCode()
}
