package com.briretia.commonbiz.network

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class Insurance(
    val meTabUnreadStatus: Boolean?,
    val tabUnreadStatusList: MutableList<InsuranceTabUnreadStatus>?
) : Serializable {
    fun convertToMap(): Map<String, Any> {
        // Round-trips through JSON so the nested status list becomes plain maps and lists; the !!
        // throws if parsing yields null.
        val map: Map<String, Any>? = GsonUtils.fromJson(
            GsonUtils.toJson(this),
            object : TypeToken<Map<String, Any>>() {}.type
        )
        return map!!
    }
}
