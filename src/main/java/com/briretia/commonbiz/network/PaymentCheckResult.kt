/*
 * Serializable payment check result carrying an optional redirect URL.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentCheckResult(
    val redirectUrl: String?
) : Serializable
