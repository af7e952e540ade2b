/*
 * Holds an optional type string, so Button can nest it and stay serializable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ButtonCta(
    val type: String?,
) : Serializable
