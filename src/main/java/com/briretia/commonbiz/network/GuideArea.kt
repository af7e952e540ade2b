/*
 * Serializable guide entry pairing type, frequency and target page with optional placement
 * geometry.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class GuideArea(
    val type: String,
    val frequency: String,
    val showInPage: String,
    val displayInfo: GuideAreaDisplayInfo?
): Serializable
