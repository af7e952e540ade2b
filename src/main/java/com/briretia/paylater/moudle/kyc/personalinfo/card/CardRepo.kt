/*
 * Submits card applications. Each submit returns a cold flow that calls
 * LivenessApi.submitCardApplication only when collected and emits that single response.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.card

import api.LivenessApi
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

open class CardRepo(private val apiFactory: ApiFactory) {

    /**
     * The getter calls apiFactory.create on every access instead of caching one service.
     */
    private val service: LivenessApi
        get() = apiFactory.create(LivenessApi::class.java)

    open fun submit(applicationInfo: ApplicationInfo): Flow<ApiResponse<CreditApplicationResult>> {
        return flow { emit(service.submitCardApplication(applicationInfo)) }
    }

}
