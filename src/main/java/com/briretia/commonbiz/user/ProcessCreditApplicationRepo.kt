/*
 * Wraps the credit application call in a cold flow, so each collection makes its own request and
 * emits the server's response unchanged.
 */
package com.briretia.commonbiz.user

import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Sends a KYC page's answers as the credit application's next step. */
class ProcessCreditApplicationRepo(private val apiFactory: ApiFactory) {

    fun submitApplication(applicationInfo: ApplicationInfo): Flow<ApiResponse<CreditApplicationResult>> = flow {
        // An exception thrown by the call is not caught here, so it reaches the collector.
        emit(apiFactory.getService(CommonBizApi::class.java).submitCreditApplication(applicationInfo))
    }
}
