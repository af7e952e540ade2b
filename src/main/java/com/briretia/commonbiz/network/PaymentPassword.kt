package com.briretia.commonbiz.network

import java.io.Serializable

/** [exist]: whether the user has set a payment passcode. */
data class PaymentPassword(val displayEntry: Boolean, val exist: Boolean = false) : Serializable {

    /**
     * Holds exactly one key, "displayEntry", with the boolean flag.
     */
    fun convertToMap(): Map<String, Any> {
        val outPutMap: MutableMap<String, Any> = mutableMapOf()
        outPutMap["displayEntry"] = displayEntry
        return outPutMap
    }
}
