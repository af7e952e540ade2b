package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentPassword(val displayEntry: Boolean) : Serializable {

    /**
     * Holds exactly one key, "displayEntry", with the boolean flag.
     */
    fun convertToMap(): Map<String, Any> {
        val outPutMap: MutableMap<String, Any> = mutableMapOf()
        outPutMap["displayEntry"] = displayEntry
        return outPutMap
    }
}
