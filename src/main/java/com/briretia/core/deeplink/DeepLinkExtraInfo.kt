package com.briretia.core.deeplink

/** One attribute of a link's query "extraInfo" list (for example attr "merchantBrandId"). */
data class DeepLinkExtraInfo(
    val attr: String? = null,
    val value: String? = null
)
