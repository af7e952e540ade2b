/*
 * A Serializable pair of an optional SDK type label and its URL.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SDKInfo(
    val sdkType: String?,
    val url: String?
) : Serializable
