/*
 * Wraps a mutable broadcast reference, null until set, that can be serialized.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BroadcastPlaceHolder(
    var broadcast: Broadcast? = null
) : Serializable
