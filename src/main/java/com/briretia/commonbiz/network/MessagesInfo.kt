/*
 * Holds one batch of messages plus a scroll value.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The MutableList lets callers add or remove items in place.
 */
data class MessagesInfo(
    @SerializedName("messages")
    val messages: MutableList<MessageItem>,
    @SerializedName("scroll")
    val scroll: String?
) : Serializable
