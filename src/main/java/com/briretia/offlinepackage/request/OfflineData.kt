/*
 * Serializable description of the latest offline version and its patch list, whose internal full
 * accessors expose the tar variants.
 */
package com.briretia.offlinepackage.request

import java.io.Serializable

data class OfflineData(
    var useIncrementalUpdate: Boolean = false,
    var latestVersion: String?,
    var latestVersionHash: String?,
    var latestVersionZipHash: String?,
    var latestVersionTarHash: String?,
    var latestVersionUrl: String?,
    var latestVersionTarUrl: String?,
    var cdnPrePath: String? = null,
    var versionList: List<String>?,
    var diffList: List<PatchData>?
) : Serializable {
    /**
     * Reads latestVersionTarHash, so it is null whenever that field is null; the zip hash is never
     * used here.
     */
    internal val fullHash: String?
        get() = latestVersionTarHash

    internal val fullUrl: String?
        get() = latestVersionTarUrl
}
