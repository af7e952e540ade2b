/*
 * Serializable holder for an optional event type and an optional KYC event name.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ExtraEvent(
    val eventType: String?,
    val submitKycEventName: String?
) : Serializable
