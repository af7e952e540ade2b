/*
 * Wraps a GBPayCard with a flag saying whether to remember it.
 */
package com.briretia.thirdparty.network

import java.io.Serializable

data class GBPayRequestData(
    val card: GBPayCard,
    val rememberCard: Boolean
) : Serializable
