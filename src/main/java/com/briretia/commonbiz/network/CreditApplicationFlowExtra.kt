/*
 * Serializable holder of nullable flow extras; only showReturnKycLandingPage has a default, false.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CreditApplicationFlowExtra(
    val redirectUrl: String?,
    val showReturnKycLandingPage: Boolean = false,
    val buryData: Any?,
    val scenario: String?,
    val event: ExtraEvent?
) : Serializable
