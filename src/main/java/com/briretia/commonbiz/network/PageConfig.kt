/*
 * Nullable page styling: background color strings plus an optional center icon.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PageConfig(
    val backgroundColor: List<String>?,
    val centerIcon: IconConfig?
) : Serializable
