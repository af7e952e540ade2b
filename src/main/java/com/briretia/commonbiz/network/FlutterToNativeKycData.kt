/*
 * Bundles an action, a type and an ApiResponse wrapping an NDIDCreditApplicationResult; all three
 * may be null.
 */
package com.briretia.commonbiz.network

import com.briretia.core.network.data.ApiResponse
import java.io.Serializable

data class FlutterToNativeKycData(
    val action: String?,
    val type: String?,
    val value: ApiResponse<NDIDCreditApplicationResult>?
) : Serializable
