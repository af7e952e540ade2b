/*
 * Serializable log entry naming scene, target and action, with a status code, message map and
 * optional start time.
 */
package com.briretia.core.analytics.interceptor

import java.io.Serializable

data class EventLog(
    val scene: String,
    val target: String,
    val action: String,
    val code: EventLogCode,
    val message: Map<String, String>,
    val processStartTime: String? = null
) : Serializable
