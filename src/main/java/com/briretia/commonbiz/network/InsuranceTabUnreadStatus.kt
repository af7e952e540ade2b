package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Both fields are nullable; a missing unreadStatus is null rather than false.
 */
data class InsuranceTabUnreadStatus(
    val productType: String?,
    val unreadStatus: Boolean?
) : Serializable
