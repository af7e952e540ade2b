package com.briretia.core.deeplink

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The content of an entry link: its q parameter, base64 of this JSON. It is passed between
 * screens as a Serializable extra.
 */
data class DeepLinkInfo(
    val type: String? = null,
    val id: String? = null,
    var query: Map<String, Any?>? = null,
    val message: String? = null,
    @SerializedName("status") val linkStatus: LinkStatus? = null
) : Serializable {
    /** A type this app does not know (or none) is UNKNOWN. */
    val linkType: LinkType
        get() = LinkType.entries.firstOrNull { it.name == type } ?: LinkType.UNKNOWN
}
