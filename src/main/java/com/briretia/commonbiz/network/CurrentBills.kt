/*
 * Holds the bill amount, the due date in two forms, and the status.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CurrentBills(
    val outstandingBillAmount: String?,
    val dueDatetime: Long?,
    val dueDateString: String?,
    val status: String?,
    val clearBill: Boolean?,
) : Serializable {
    /**
     * Matches case-sensitively; a null status yields false.
     */
    fun isOverDue(): Boolean {
        return status == "OVERDUE"
    }
}
