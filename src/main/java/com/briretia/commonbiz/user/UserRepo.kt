package com.briretia.commonbiz.user

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Keeps the logged-in user's session: the user info last fetched from the server. A user is
 * logged in while it is held; [clear] ends the session.
 */
class UserRepo(val apiFactory: ApiFactory) {

    private val userInfo = MutableStateFlow<UserInfo?>(null)

    fun getUserInfo(): UserInfo? = userInfo.value

    fun isLogin(): Boolean = userInfo.value != null

    /** Fetches the user info; a successful answer with data becomes the session's user. */
    fun fetchUserInfo(): Flow<ApiResponse<UserInfo>> = flow {
        emit(apiFactory.getService(UserApi::class.java).getUserInfo())
    }.onEach { response ->
        if (response.code == "SUCCESS") response.data?.let { userInfo.value = it }
    }

    /** One fetch; null when the request fails. */
    suspend fun requestUserInfo(): ApiResponse<UserInfo>? =
        runCatching { fetchUserInfo().first() }.getOrNull()

    /** The session's user, now and after each change. */
    fun observeUserInfo(): Flow<Resource<UserInfo>> =
        userInfo.filterNotNull().map { Resource.createSuccessResource(it, null) }

    fun getAddressFlow(): Flow<ApiResponse<Address>> = flow {
        emit(apiFactory.getService(UserApi::class.java).getUserAddress())
    }

    fun signContract(contractCode: String): Flow<ApiResponse<Any>> = flow {
        emit(apiFactory.getService(UserApi::class.java).signContract(contractCode))
    }

    fun deleteAccount(): Flow<ApiResponse<Any>> = flow {
        emit(apiFactory.getService(CommonBizApi::class.java).deleteAccount())
    }

    fun clear() {
        userInfo.value = null
    }
}
