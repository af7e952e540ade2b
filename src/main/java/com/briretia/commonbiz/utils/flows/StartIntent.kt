package com.briretia.commonbiz.utils.flows

import android.os.Bundle
import com.briretia.core.bridge.bean.RouterType

/** What to open once a back point is set or reached: the target [url], how it opens, and its extras. */
data class StartIntent(
    val url: String,
    val type: RouterType,
    val extras: Bundle? = null
)
