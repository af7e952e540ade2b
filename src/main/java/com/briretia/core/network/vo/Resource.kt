/*
 * Wraps an optional T with a status, message, untyped extra, throwable and code; companion
 * factories set the status, so callers pick running, success or failed by method.
 */
package com.briretia.core.network.vo

import java.io.Serializable

data class Resource<T> constructor(
    val status: Status,
    val data: T?,
    val message: String?,
    val extra: Any?,
    val throwable: Throwable? = null,
    val code: String? = "Unknow"
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 8699764196676828564L

        fun <T> createRunningResource(data: T?, extra: Any?): Resource<T> {
            return Resource(Status.RUNNING, data, null, extra)
        }

        /**
         * The code is passed explicitly, so a success resource's code is null unless given, while
         * running resources keep the constructor default.
         */
        fun <T> createSuccessResource(data: T?, extra: Any?, message: String? = null, code: String? = null): Resource<T> {
            return Resource(Status.SUCCESS, data, message, extra, code = code)
        }

        fun <T> createFailedResource(
            throwable: Throwable,
            message: String?,
            data: T?,
            extra: Any?,
            code: String? = "Unknow"
        ): Resource<T> {
            return Resource(Status.FAILED, data, message, extra, throwable, code)
        }

        /**
         * Short alias for createFailedResource, except that code has no default and must always be
         * supplied.
         */
        fun <T> fail(throwable: Throwable, message: String?, data: T?, extra: Any?, code: String?): Resource<T> =
            createFailedResource(throwable, message, data, extra, code)
    }

}
