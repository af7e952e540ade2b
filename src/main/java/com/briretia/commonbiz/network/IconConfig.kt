/*
 * Optional icon type, integer width and height, and a resource value string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class IconConfig(
    val type: String?,
    val width: Int?,
    val height: Int?,
    val resourceValue: String?
): Serializable
