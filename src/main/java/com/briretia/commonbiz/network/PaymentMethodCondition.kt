/*
 * Lists the allowed payment method types; when omitted, the list is empty rather than null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentMethodCondition(val avlPaymentMethodTypes: List<String> = emptyList()) : Serializable
