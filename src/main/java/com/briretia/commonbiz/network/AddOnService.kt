/*
 * Describes one add-on service and its state. Every field may be null, and @Keep stops code
 * shrinking from removing the class.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AddOnService(
    val type: String?,
    val serviceId: String?,
    val serviceProductId: String?,
    val amount: String?,
    val status: String?,
    val extra: AddOnServiceExtra?,
) : Serializable {
    /**
     * These are values to compare status and type against. The fields themselves accept any
     * string.
     */
    companion object {
        const val STATUS_ACTIVE = "ACTIVE"
        const val STATUS_PROCESSING = "PROCESSING"
        const val STATUS_FAILED = "FAILED"

        const val TYPE_INSURANCE = "INSURANCE"
        const val TYPE_SUB_INSURANCE = "SUB_INSURANCE"
    }
}
