/*
 * Holds a mutable, nullable share result linking originalURL with shortURL, hashOriginalURL and
 * userId.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ShareResult(
    var userId: String?,
    var shortURL: String?,
    var originalURL: String?,
    var hashOriginalURL: String?,
) : Serializable
