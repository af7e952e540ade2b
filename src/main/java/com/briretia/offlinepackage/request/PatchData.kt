package com.briretia.offlinepackage.request

import java.io.Serializable

/**
 * Must stay Serializable because OfflineData keeps a list of these.
 */
data class PatchData(
    var diffVersion: String?,
    var value: String?,
    var hash: String?,
    var tarValue: String?,
    var tarHash: String?
) : Serializable {
    // Internal accessors point at the tar variant of the patch
    internal fun getHash(): String? = tarHash

    internal fun getURL(): String? = tarValue
}
