/*
 * Pairs an optional KYCBreakFlowExtra with untyped buryData; either may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class KYCSubmitExtra(
    val kycFlowExtra: KYCBreakFlowExtra?,
    val buryData: Any?
) : Serializable
