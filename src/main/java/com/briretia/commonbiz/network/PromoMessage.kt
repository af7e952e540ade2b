/*
 * Pairs an optional title and message in one Serializable object.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PromoMessage(
    val title: String?,
    val message: String?
): Serializable
