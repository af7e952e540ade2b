package com.briretia.commonbiz.network

import java.io.Serializable

/** Where an action form sends the user next. */
data class RedirectInfo(
    val redirectUrl: String?,
) : Serializable
