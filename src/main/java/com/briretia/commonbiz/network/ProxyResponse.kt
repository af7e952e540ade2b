/*
 * Carries an untyped, nullable data payload that callers must cast themselves.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ProxyResponse(
    val data: Any?,
) : Serializable
