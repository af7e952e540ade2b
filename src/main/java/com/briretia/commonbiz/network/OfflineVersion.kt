/*
 * Describes one offline version with author, branch, download location and a selection flag.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineVersion(
    val version: String,
    val author: String,
    val message: String?,
    val branch: String,
    val downloadUrl: String,
    val downloadTar: String?,
    var isSelected: Boolean = false
) : Serializable
