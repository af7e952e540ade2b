/*
 * Serializable holder for hot search query strings plus version and extra text, all nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class HotSearch(
    val queries: List<String>?,
    val version: String?,
    val extra: String?
): Serializable
