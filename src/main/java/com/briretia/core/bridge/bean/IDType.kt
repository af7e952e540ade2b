/*
 * Serializable record of an ID type: its display name, two optional string pairs and a hasBack
 * flag.
 */
package com.briretia.core.bridge.bean

import java.io.Serializable

data class IDType(
    val type: String,
    var displayName: String,
    val placeholderDrawable: Pair<String,String>? = null,
    val photoLabel: Pair<String,String>? = null,
    var hasBack:Boolean = false
) : Serializable
