/*
 * One points option with its amount and currency kept as strings; isSelected is the only mutable
 * field.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AtomePoints(
    val points: Int,
    val amount: String,
    val currency: String,
    var isSelected: Boolean
) : Serializable
