/*
 * The submit call runs inside the flow builder, so each collection sends the request again and
 * emits its one response. An exception from the call reaches the collector, because nothing here
 * catches it.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.NDIDCreditApplicationResult
import com.briretia.commonbiz.network.NDIDSubmitReq
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The national digital-ID application calls; each flow sends its request when collected. */
class NDIDCreditApplicationRepo(private val apiFactory: ApiFactory) {

    fun submitApplication(request: NDIDSubmitReq): Flow<ApiResponse<NDIDCreditApplicationResult>> = flow {
        emit(apiFactory.getService(CommonBizApi::class.java).submitNdidApplication(request))
    }
}
