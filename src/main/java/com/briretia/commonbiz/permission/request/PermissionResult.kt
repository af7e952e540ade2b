package com.briretia.commonbiz.permission.request

import java.io.Serializable

/** How one permission request ended: what was asked, granted, denied, and denied for good. */
data class PermissionResult(
    val requested: List<String>,
    val granted: List<String>,
    val denied: List<String>,
    val notPrompt: List<String>
) : Serializable
