/*
 * Serializable holder for one nullable redirect URL, with data-class equality and copy.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class KYCBreakFlowExtra(
    val redirectUrl: String?
) : Serializable
