/*
 * Wraps each liveness API call in a cold flow: when collected, the flow obtains a LivenessApi from
 * the factory, makes one request and emits its ApiResponse. Nothing runs until a flow is
 * collected, every collection repeats the request, and anything thrown by the call reaches the
 * collector.
 */
package com.briretia.biometrics.data

import api.LivenessApi
import com.briretia.commonbiz.network.LicenceReq
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.commonbiz.network.VerifyFaceReq
import com.briretia.commonbiz.network.VerifyFaceResp
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LivenessRepo constructor(private val apiFactory: ApiFactory){

    /**
     * Not cached, so every request goes through ApiFactory.create again.
     */
    private fun getApi(): LivenessApi =
          apiFactory.create(LivenessApi::class.java)

    suspend fun fetchLivenessLicense(): Flow<ApiResponse<LicenseResult>> =
        flow {
            emit(getApi().fetchLivenessLicense())
        }

    suspend fun fetchLivenessLicenceForIVS(token: String): Flow<ApiResponse<LicenseResult>> =
        flow {
            emit(getApi().fetchLivenessLicenceForIVS(LicenceReq(token)))
        }

    suspend fun verifyFaceRecognitionForIVS(req: VerifyFaceReq): Flow<ApiResponse<VerifyFaceResp>> =
        flow {
            emit(getApi().verifyFaceRecognitionForIVS(req))
        }

    suspend fun fetchLivenessLicenceForPhCard(): Flow<ApiResponse<LicenseResult>> =
        flow {
            emit(getApi().fetchLivenessLicenceForPhCard())
        }

}
