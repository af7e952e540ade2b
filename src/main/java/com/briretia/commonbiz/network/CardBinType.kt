/*
 * Describes a card's nullable brand and card type alongside a non-null usable flag.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardBinType(
    val brand: String?,
    val usable: Boolean,
    val cardType: String?
) : Serializable
