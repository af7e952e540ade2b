package com.briretia.commonbiz.network

import a7.c_2
import java.io.Serializable

/**
 * allowDismiss and buttons may be null rather than false or an empty list.
 */
data class BroadcastContent(
    @c_2("type") val type: String,
    @c_2("display") val display: String,
    @c_2("allowDismiss") val allowDismiss: Boolean?,
    @c_2("content") val content: String,
    @c_2("title") val title: String?,
    @c_2("iconUrl") val iconUrl: String?,
    @c_2("buttons") val buttons: List<BroadcastButton>?,
) : Serializable
