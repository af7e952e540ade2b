/*
 * Carries Android minimum and maximum version bounds with their messages, parsed by Gson from the
 * same-named JSON keys, and can be copied into a mutable map.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AppVersion(
    @SerializedName("androidMinVersion")
    val androidMinVersion: String?,
    @SerializedName("androidMaxVersion")
    val androidMaxVersion: String?,
    @SerializedName("minVersionMessage")
    val minVersionMessage: String?,
    @SerializedName("maxVersionMessage")
    val maxVersionMessage: String?
) : Serializable {
    /**
     * Null fields stay as null entries rather than being dropped, so the returned map always holds
     * exactly these four keys.
     */
    fun convertToMap(): MutableMap<String, Any?> {
        val updateFieldsMap = mutableMapOf<String, Any?>()
        updateFieldsMap["androidMinVersion"] = androidMinVersion
        updateFieldsMap["androidMaxVersion"] = androidMaxVersion
        updateFieldsMap["minVersionMessage"] = minVersionMessage
        updateFieldsMap["maxVersionMessage"] = maxVersionMessage
        return updateFieldsMap
    }
}
