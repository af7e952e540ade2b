/*
 * ApiResponse variant that success builds whenever data is non-null.
 */
package com.briretia.core.network.data

class ApiSuccessResponse<T>(code: String, msg: String?, data: T, extra: Any?) :
    ApiResponse<T>(code, msg, data, extra)
