/*
 * Base response that holds a code, a message, data and extra. Its factories pick the subclass from
 * whether data is present or a throwable was given.
 */
package com.briretia.core.network.data

import java.io.Serializable

/**
 * 包含【code】【msg】字段的实体类
 */
open class ApiResponse<T>(val code: String, val message: String?, open val data: T?, open val extra: Any? = null) : Serializable {

    override fun toString(): String {
        // The printed form leaves out extra.
        return "ApiResponse(code='$code', msg='$message', data=$data)"
    }

    companion object {
        @JvmStatic
        fun <T> success(
            code: String = "SUCCESS",
            msg: String? = "",
            data: T?,
            extra: Any? = null
        ): ApiResponse<T> {
            // For example, success(data = null) yields ApiEmptyResponse and success(data = x)
            // yields ApiSuccessResponse, so callers can branch on the type.
            return if (data == null) {
                ApiEmptyResponse(code, msg, extra)
            } else {
                ApiSuccessResponse(code, msg, data, extra)
            }
        }

        /**
         * The throwable's message becomes the response message, or an empty string when it has
         * none.
         */
        @JvmStatic
        fun <T> error(
            code: String,
            throwable: Throwable,
            extra: Any?
        ): ApiErrorResponse<T> = ApiErrorResponse(code, throwable.message ?: "", throwable, extra)
    }
}
