/*
 * Handles the outcome of an offline KYC submission for the card flow. When the shared view model
 * reports card KYC, it does three things: it broadcasts an empty KYC_RESULT event, opens the card
 * status page in the explain style and closes this screen. In every other case, and for every
 * error, it defers to the parent activity.
 */
package com.briretia.paylater.widget.webview.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import flutterchannel.EventCenter
import route.RouteRequest

@Route(path="/path/card_kyc_offline_web_view")
open class CardKYCOfflineWebViewActivity: KYCOfflineWebViewActivity() {
    override fun onSubmitResult(result: OfflineKycSubmitResult?) {
        val router = FlutterPageNavigator()
        // The decision comes from the inherited view model, not from result, so the card branch
        // ignores the submission result, including a null one.
        if (kycViewModel().isCardKyc()) {
            EventCenter.sendEvent("KYC_RESULT", mutableMapOf())
            val postcard = RouteRequest.RouteRequestBuilder()
                .path("/path/card/card_status")
                .param("uiStyle", "explain")
                .build()
            router.navigate(postcard)
            // Finishing after navigating removes this web view from the back stack, so back from
            // the status page does not return here.
            finish()
        } else {
            super.onSubmitResult(result)
        }
    }

    override fun onSubmitError(e: OfflineKycSubmitError?) {
        super.onSubmitError(e)
    }
}
