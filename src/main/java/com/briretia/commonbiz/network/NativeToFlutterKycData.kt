/*
 * Carries a credit application id, its module, an ApiResponse submit result and a progress-bar
 * total, each nullable, as one Serializable value.
 */
package com.briretia.commonbiz.network

import com.briretia.core.network.data.ApiResponse
import java.io.Serializable

data class NativeToFlutterKycData constructor(
    val creditApplicationId: String?,
    val module: CreditApplicationModule?,
    val submitResult: ApiResponse<NDIDCreditApplicationResult>?,
    val appProgressBarTotal: Int?
) : Serializable
