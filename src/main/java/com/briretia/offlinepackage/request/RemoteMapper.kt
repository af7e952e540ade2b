/*
 * Serializable triple of host, path and fallback, all non-null strings.
 */
package com.briretia.offlinepackage.request

import java.io.Serializable

data class RemoteMapper(
    val host: String,
    val path: String,
    val fallback: String,
) : Serializable
