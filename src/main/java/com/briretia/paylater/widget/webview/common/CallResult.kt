package com.briretia.paylater.widget.webview.common

import com.briretia.core.network.data.ApiResponse

/**
 * status is always the fixed string "SUCCESS" or "FAILED", so callers can report the outcome
 * without checking the subtype. Both payloads default to null.
 */
sealed class CallResult(val status: String) {
    data class Success(val apiResponse: ApiResponse<*>? = null) :
        CallResult("SUCCESS")

    data class Failed(val exception: Exception? = null) : CallResult("FAILED")
}
