/*
 * Wraps a nullable list of Deals together with the hasMore flag.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class DealBlock(
    val hasMore: Boolean,
    val deals: List<Deals>?
) : Serializable
