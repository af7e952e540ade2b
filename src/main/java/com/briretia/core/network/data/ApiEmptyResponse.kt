/*
 * ApiResponse variant that always passes null as its data.
 */
package com.briretia.core.network.data

class ApiEmptyResponse<T>(code: String, msg: String?, extra: Any?) :
    ApiResponse<T>(code, msg, null, extra)
