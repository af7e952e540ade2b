package com.briretia.commonbiz.user

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import com.briretia.core.network.data.ApiResponse

/**
 * Each call returns its result wrapped in ApiResponse.
 */
interface UserApi {
    @GET("api/user/info")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    @GET("api/user/address")
    suspend fun getUserAddress(): ApiResponse<Address>

    /** Signs the contract [contractCode] for the user (a broadcast's "sign" button). */
    @POST("api/user/contracts/{contractCode}/sign")
    suspend fun signContract(@Path("contractCode") contractCode: String): ApiResponse<Any>
}
