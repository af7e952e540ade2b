package com.briretia.commonbiz.network

import a7.c_2
import java.io.Serializable

/**
 * Keys come from the c_2 strings; title, link and both contract fields may be null.
 */
data class BroadcastButton(
    @c_2("type") val type: String,
    @c_2("display") val display: String,
    @c_2("title") val title: String?,
    @c_2("link") val link: String?,
    @c_2("contractSignMethod") val contractSignMethod: String?,
    @c_2("contractCode") val contractCode: String?,
) : Serializable
