/*
 * Describes an offline resource release: latest version, its URL and hash, and optional diffs.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineResourceDetails(
    var useIncrementalUpdate: Boolean,
    val latestVersion: String,
    val latestVersionUrl: String,
    val latestVersionHash: String,
    val cdnPrePath: String?,
    val diffList: List<WebResourceDiff>?
) : Serializable
