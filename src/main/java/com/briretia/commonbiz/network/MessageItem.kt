/*
 * Models one user message; eMessageType is derived from the raw type string each time it is read.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so an instance can be created with no arguments and filled in
 * later.
 */
data class MessageItem(
    @SerializedName("messageId")
    var messageId: String? = null,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("body")
    var body: String? = null,

    @SerializedName("createTime")
    var createTime: Long? = null,

    @SerializedName("isRead")
    var isRead: Boolean? = null,

    @SerializedName("actionsUrl")
    var actionsUrl: String? = null,

    @SerializedName("type")
    var type: String? = null,
) : Serializable {
    /**
     * This property has no backing field, so Gson neither reads nor writes it, and it is
     * recomputed on every access.
     */
    val eMessageType: EMessageType
        get() {
            // Only the exact string "OPERATION" gives OPERATION; null, "operation" or any other
            // value falls to MESSAGE_DETAIL.
            return when (type) {
                "OPERATION" -> {
                    EMessageType.OPERATION
                }
                else -> {
                    EMessageType.MESSAGE_DETAIL
                }
            }
        }

    enum class EMessageType {
        MESSAGE_DETAIL,
        OPERATION,
    }
}
