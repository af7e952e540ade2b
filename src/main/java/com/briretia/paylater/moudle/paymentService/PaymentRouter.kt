package com.briretia.paylater.moudle.paymentService

import android.os.Bundle
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.core.network.vo.isGlobalErrorCode
import route.RouteRequest

/** Opens the payment flows for screens outside the payment module. */
object PaymentRouter {
    private val service = PaymentService()

    fun getService(): PaymentService = service
}

class PaymentService {
    /** Opens the payment-method set-up (the payment-method page), [bundle]'s values as its params. */
    fun startPaymentSetup(bundle: Bundle) {
        val request = RouteRequest.RouteRequestBuilder().path("/path/payment_method/infos")
        @Suppress("DEPRECATION")
        bundle.keySet().forEach { request.param(it, bundle.get(it)) }
        FlutterPageNavigator().navigate(request.build())
    }

    /** Whether the app already handles this error wherever it comes (see isGlobalErrorCode): the caller shows nothing more. */
    fun isHandledError(code: String?, message: String?): Boolean = isGlobalErrorCode(code)
}
