/*
 * Exception whose message combines msg or the cause's message with the extra parameters.
 */
package com.briretia.core.exception

class BiometricsException(private val msg: String?,
                          private val throwable: Throwable?,
                          private val extra: Map<String, Any?>? = null) : Exception(msg, throwable) {
    /**
     * With no msg and no cause the fixed fallback is used; a missing extra prints as null.
     */
    override val message: String
        get() = (msg ?: throwable?.message ?: "no throwable message") + "--params: ${extra}"

}
