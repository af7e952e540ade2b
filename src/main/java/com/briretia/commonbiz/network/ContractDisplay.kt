/*
 * Describes one contract to display, with its consent method and the contracts to sign, and
 * decides whether it may be shown now.
 */
package com.briretia.commonbiz.network

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

data class ContractDisplay(
    val id: Int,
    val location: String,
    val description: ContractDescription?,
    val consentMethod: ContractConsentMethod,
    val contractsToSign: List<ContractDescriptionDesc>?,
    val downloadSupported: Boolean
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it is created on
     * the first check that reaches the force-read case.
     */
    private var isShownContract: AtomicBoolean? = null

    // Force-read contracts without a disagree popup may be shown only once.
    fun getCanShowContractAndSet(): Boolean {
        val isForceRead = consentMethod.consentType == TYPE_FORCE_READ
        if (!isForceRead) {
            return true
        }
        // A null popupOnDisagree counts as false and falls through to the once-only check.
        if (consentMethod.popupOnDisagree == true) {
            return true
        }
        if (isShownContract == null) {
            isShownContract = AtomicBoolean(false)
        }
        // getAndSet returns the old value: false on the first call, so true comes back; true on
        // later calls on this instance, so false.
        return isShownContract?.getAndSet(true) == false
    }

    /**
     * String form of id; for example, id 42 gives "42".
     */
    val key: String get() = id.toString()

    companion object ContractDisplayCompanion {
        const val TYPE_FORCE_CHECK_NO = "NO"
        const val TYPE_FORCE_CHECK_YES_UNCLICKABLE = "YES_UNCLICKABLE"
        const val TYPE_FORCE_CHECK_YES_CLICKABLE = "YES_CLICKABLE"
        const val TYPE_CHECKBOX = "CHECKBOX"
        const val TYPE_TEXT = "TEXT"
        const val TYPE_FORCE_READ = "FORCE_READ"
        const val TYPE_NO_DOUBLE_CHECK = "NO_DOUBLECHECK"
    }
}
