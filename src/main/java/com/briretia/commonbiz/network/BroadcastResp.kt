/*
 * Wraps a list of broadcasts in one Serializable object.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BroadcastResp(
    val broadcasts: List<Broadcast>
) : Serializable
