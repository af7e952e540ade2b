package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * actions may be null, so callers must handle an alert with no buttons.
 */
data class JSAlertData(
    val title: String?,
    val content: String?,
    val actions: List<JSAlertAction>?,
) : Serializable
