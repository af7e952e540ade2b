/*
 * Stores a tag list plus an optional shop-view message.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class TagInfo(
    val shopViewMessage: String?,
    val tags: List<String>
) : Serializable {
    /**
     * Adds "#" plus a non-empty message last, so [a] with "x" gives [a, #x].
     */
    val allTags: List<String>
        get() = if (shopViewMessage.isNullOrEmpty()) tags else tags + "#$shopViewMessage"
}
