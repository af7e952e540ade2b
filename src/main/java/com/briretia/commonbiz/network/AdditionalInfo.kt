/*
 * Wraps a loosely typed map of extra data. The map may be null or replaced.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AdditionalInfo(
    var additionalData: Map<Any, Any>?
) : Serializable
