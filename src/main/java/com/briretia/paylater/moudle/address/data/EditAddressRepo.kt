/*
 * Sends the edited delivery address to the server through the common business API and hands back
 * the server's reply as a flow of one value.
 */
package com.briretia.paylater.moudle.address.data

import com.briretia.commonbiz.network.AddressReq
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Saves the user's delivery address. */
class EditAddressRepo(private val apiFactory: ApiFactory) {

    /**
     * Nothing is sent until the flow is collected, and each collection sends the address again; a
     * failed call reaches the collector as an exception.
     */
    fun updateAddress(addressReq: AddressReq): Flow<ApiResponse<Any>> = flow {
        emit(apiFactory.getService(CommonBizApi::class.java).updateAddress(addressReq))
    }
}
