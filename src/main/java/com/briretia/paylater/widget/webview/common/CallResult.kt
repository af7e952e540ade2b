package com.briretia.paylater.widget.webview.common

import com.briretia.core.network.data.ApiResponse

/**
 * status is always the fixed string "SUCCESS" or "FAILED", so callers can report the outcome
 * without checking the subtype. nativeCode is the HTTP status of the call (0 when none came back).
 * Both payloads default to null.
 */
sealed class CallResult(val status: String) {
    data class Success(val nativeCode: Int, val data: ApiResponse<*>? = null) :
        CallResult("SUCCESS")

    data class Failure(val nativeCode: Int, val exception: Exception? = null) : CallResult("FAILED")
}
