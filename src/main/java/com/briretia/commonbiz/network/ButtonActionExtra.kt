/*
 * Wraps an optional list of command strings; null and empty stay distinct.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ButtonActionExtra(
    val actionCommands: List<String>?
) : Serializable
