/*
 * Read-only error with an optional code and message plus untyped data and extra.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineKycSubmitError(
    val code: String?,
    val message: String?,
    val data: Any?,
    val extra: Any?
) : Serializable
