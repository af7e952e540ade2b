/*
 * Holds an optional type, title, content and list of buttons.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Cta(
    val type: String?,
    val title: String?,
    val content: String?,
    val buttons: List<Button>?
) : Serializable
