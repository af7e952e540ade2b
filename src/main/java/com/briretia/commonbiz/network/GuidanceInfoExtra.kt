/*
 * Carries an optional type string, nested inside a GuidanceInfo entry.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class GuidanceInfoExtra(
    val type: String?
) : Serializable
