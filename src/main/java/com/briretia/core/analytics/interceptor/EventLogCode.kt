/*
 * Serializable status, error code and error message carried by each EventLog.
 */
package com.briretia.core.analytics.interceptor

import java.io.Serializable

data class EventLogCode(
    val status: String,
    val errorCode: String,
    val errorMessage: String
) : Serializable
