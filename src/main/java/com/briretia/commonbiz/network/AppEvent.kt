/*
 * Describes one event by its required type, with device type and an untyped extra payload both
 * defaulting to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AppEvent(
    val eventType: String,
    val deviceType: String? = null,
    val extra: Any? = null
) : Serializable
