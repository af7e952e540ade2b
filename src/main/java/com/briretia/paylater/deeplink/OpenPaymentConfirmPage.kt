/*
 * Builds a route request for the payment confirm page and hands it to a new FlutterPageNavigator;
 * the request's only parameter, data, holds the JSON of a ConfirmPageInfo.
 */
package com.briretia.paylater.deeplink

import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.moudle.payment.confirm.ConfirmPageInfo
import route.RouteRequest

internal fun openPaymentConfirmPage(deepLinkInfo: DeepLinkInfo) {
    val flutterPageNavigator = FlutterPageNavigator()
    // A missing id or PaymentSource query value becomes an empty string instead of null, and a
    // source that is not a string is converted with toString.
    val request = RouteRequest.RouteRequestBuilder()
        .path("/path/payment/confirm_page")
        .param(
            "data",
            JsonUtils.toJson(
                ConfirmPageInfo(
                    orderId = deepLinkInfo.id ?: "",
                    pageSource = deepLinkInfo.query?.get("PaymentSource")?.toString() ?: ""
                )
            )
        )
        .build()
    flutterPageNavigator.navigate(request)
}
