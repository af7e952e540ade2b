package com.briretia.commonbiz.user

import Qe.f_2
import com.briretia.core.network.data.ApiResponse

/**
 * Both calls take no arguments and return results wrapped in ApiResponse.
 */
interface UserApi {
    @f_2("api/user/info")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    @f_2("api/user/address")
    suspend fun getUserAddress(): ApiResponse<Address>
}
