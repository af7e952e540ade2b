/*
 * Pairs an optional submit result and module with an untyped extra value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineKycSubmitResult(
    val submitResult: CreditApplicationResult?,
    val module: CreditApplicationModule?,
    val submitResultExtra: Any?
) : Serializable
