package com.briretia.paylater.utils

import android.net.Uri
import android.util.Base64
import com.briretia.core.deeplink.LinkType
import com.google.gson.Gson

object DeepLinkUrlUtils {
    /** The entry link that opens [linkType] with [query] and [id]: q is the base64 of the link's JSON. */
    fun buildEntryUrl(linkType: LinkType, query: Map<String, Any?>?, id: String?): String {
        val json = Gson().toJson(mapOf("type" to linkType.name, "id" to id, "query" to query))
        return Uri.parse("exampleapp://app.example")
            .buildUpon()
            .appendPath("entry")
            .appendQueryParameter("q", String(Base64.encode(json.toByteArray(), Base64.NO_WRAP)))
            .build()
            .toString()
    }
}
