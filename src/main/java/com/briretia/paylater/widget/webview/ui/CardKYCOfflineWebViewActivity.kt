package com.briretia.paylater.widget.webview.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.flutter.FlutterRouter
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import routing.RouteRequest

@Route(path="/path/card_kyc_offline_web_view")
open class CardKYCOfflineWebViewActivity: KYCOfflineWebViewActivity() {
    override fun onSubmitResult(result: OfflineKycSubmitResult?) {
        val router = FlutterRouter()
        // Card KYC sends the result event, opens the card status page and closes this screen. Any
        // other KYC flow falls back to the parent handling.
        if (kycViewModel().isCardKyc()) {
            com.briretia.boost.FlutterBoostBridge.instance().eventChannel().sendEvent("KYC_RESULT", mapOf())
            val postcard = RouteRequest.Builder()
                .path("/path/card/card_status")
                .withString("uiStyle", "explain")
                .build()
            router.open(postcard)
            finish()
        } else {
            super.onSubmitResult(result)
        }
    }

    override fun onSubmitError(e: OfflineKycSubmitError?) {
        super.onSubmitError(e)
    }
}
