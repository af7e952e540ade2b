/*
 * Wraps LivenessApi calls in cold Flows. Each time a flow is collected, it builds the service from
 * apiFactory, makes a single call and emits one value. The flow does no retry or error mapping, so
 * exceptions reach the collector.
 */
package com.briretia.payment.v1.sdk

import api.LivenessApi
import com.briretia.commonbiz.network.BindBankAccountReq
import com.briretia.commonbiz.network.BindBankAccountResp
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.utils.JsonUtils
import com.briretia.thirdparty.network.GBPayRequestData
import com.briretia.thirdparty.network.GBPayTokenResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SdkImplRepo(private val apiFactory: ApiFactory) {

    fun fetchGBPayToken(
        url: String,
        cardInfo: GBPayRequestData,
        header: Map<String, String>
    ): Flow<GBPayTokenResponse?> {
        return flow {
            val apiService = apiFactory.create(LivenessApi::class.java)
            // A null body makes the flow emit null.
            val data = apiService.gbPayToken(url, cardInfo, header).body()
            // The body is serialized to JSON and parsed back as GBPayTokenResponse. If conversion
            // yields null, null is emitted.
            val apiData = data?.let {
                JsonUtils.toJson(it)?.let { jsonString ->
                    JsonUtils.fromJson(jsonString, GBPayTokenResponse::class.java)
                }
            }
            emit(apiData)
        }
    }


    fun bindBankAccount(
        bindBankAccountReq: BindBankAccountReq
    ): Flow<ApiResponse<BindBankAccountResp>> {
        return flow {
            val apiService = apiFactory.create(LivenessApi::class.java)
            // Emits the full ApiResponse, leaving status handling to the caller.
            emit(apiService.bindBankAccount(bindBankAccountReq))
        }
    }
}
