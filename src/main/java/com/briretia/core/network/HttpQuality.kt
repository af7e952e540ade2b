/*
 * Serializable record of one request's URL, parameters, start and end times, duration and response
 * code.
 */
package com.briretia.core.network

import java.io.Serializable

data class HttpQuality(
    val url: String,
    val params: String?,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val responseCode: Int
) : Serializable
