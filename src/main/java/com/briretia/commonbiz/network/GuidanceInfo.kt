/*
 * Display text, deeplink and optional extra data for a guidance entry.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class GuidanceInfo(
    val displayText: String?,
    val deeplink: String?,
    val extra: GuidanceInfoExtra?
) : Serializable
