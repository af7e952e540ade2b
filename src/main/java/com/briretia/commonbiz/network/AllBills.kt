/*
 * Holds only the outstanding bill amount, as a nullable string so an absent amount stays null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AllBills(val outstandingBillAmount: String?) : Serializable
