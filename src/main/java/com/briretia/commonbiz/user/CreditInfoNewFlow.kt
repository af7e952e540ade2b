/*
 * Serializable record whose fields all have defaults, so a no-argument constructor call yields
 * four nulls and three false flags; convertToMap exports all seven fields under their property
 * names.
 */
package com.briretia.commonbiz.user

import java.io.Serializable

data class CreditInfoNewFlow(
    var status: String? = null,
    var isOverdue: Boolean? = null,
    var expireTime: Long? = null,
    var currentUserInfoLevel: String? = null,
    val hasUnpaidBills: Boolean = false,
    val kycUpgradeAvailable: Boolean = false,
    val returnKycAvailable: Boolean = false,
) : Serializable {
    /**
     * The three boolean flags are never null in the map; the other four values may be.
     */
    fun convertToMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["status"] = status
        map["isOverdue"] = isOverdue
        map["expireTime"] = expireTime
        map["currentUserInfoLevel"] = currentUserInfoLevel
        map["hasUnpaidBills"] = hasUnpaidBills
        map["kycUpgradeAvailable"] = kycUpgradeAvailable
        map["returnKycAvailable"] = returnKycAvailable
        return map
    }
}
