/*
 * Serializable path and url pair; convertToMap exports both as strings, and isValid checks that
 * both are set.
 */
package com.briretia.commonbiz.user

import java.io.Serializable

data class IcPhoto(
    var path: String?,
    var url: String?,
) : Serializable {
    fun convertToMap(): Map<String, String?> {
        val map = mutableMapOf<String, String?>()
        map["path"] = path
        map["url"] = url
        return map
    }

    /**
     * False when either is null or "".
     */
    fun isValid(): Boolean {
        return !path.isNullOrEmpty() && !url.isNullOrEmpty()
    }
}
