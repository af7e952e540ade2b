/*
 * Wraps one updated flag, false by default, which convertToMap puts in a new mutable map under the
 * key "updated".
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Following(val updated: Boolean = false) : Serializable {
    fun convertToMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()

        map["updated"] = updated

        return map
    }
}
