/*
 * Holds a credit order status string and an optional pop-up message.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CheckCreditApplicationResult(
    val creditOrderStatus: String,
    val popUpMessage: String?
) : Serializable
