/*
 * Serializable payment method record whose method, bank name and card organisation may each be
 * null.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ApplicablePaymentMethod(
    val paymentMethod: String?,
    val bankName: String?,
    val cardOrg: String?
): Serializable
