/*
 * Holds a card's brand and last four characters in one Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardSample(val brand: String, val last4: String): Serializable
