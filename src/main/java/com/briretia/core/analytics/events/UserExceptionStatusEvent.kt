/*
 * Serializable description of a user exception. Every field is optional and defaults to null.
 */
package com.briretia.core.analytics.events

import java.io.Serializable

class UserExceptionStatusEvent(
    val type: String? = null,
    val message: String? = null,
    val extra: Any? = null,
    val url: String? = null
) : Serializable
