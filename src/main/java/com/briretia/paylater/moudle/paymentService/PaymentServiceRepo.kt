/*
 * Wraps a payment-switch query for one scenario in a cold Flow. The LivenessApi service is looked
 * up from the ApiFactory only when a collector subscribes, and the single response is emitted as
 * is.
 */
package com.briretia.paylater.moudle.paymentService

import api.LivenessApi
import com.briretia.commonbiz.network.PaymentMethodsResp
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PaymentServiceRepo(private val serviceLocator: ApiFactory) {

    fun doQueryPaymentSwitchResult(scenario: String): Flow<ApiResponse<PaymentMethodsResp>> = flow {
        val livenessApi = serviceLocator.getService(LivenessApi::class.java)
        emit(livenessApi.queryPaymentSwitch(scenario = scenario))
    }
}
