/*
 * Request body carrying a single required, non-null action type string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentActionReq(val type: String) : Serializable
