package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * actionType is the only mutable field; params is untyped and may hold any value.
 */
data class JSAlertAction(
    val title: String?,
    val displayType: String?,
    val type: String,
    val callback: String?,
    val params: Any?,
    var actionType: String?
) : Serializable
