package com.briretia.paylater.widget.webview.common

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.OCREntity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.service.IMobileService
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.landingpage.BaseLandingWebFragment
import com.briretia.paylater.widget.webview.JsApiObject
import org.json.JSONObject
import payment.PaymentIntent
import timber.log.Timber
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * The bridge of the KYC landing page. It is built with the services the app's web bridges take;
 * the landing page calls gotoKYCPage, whose page name and OCR data go to the landing fragment as
 * a native action.
 */
class KycJsBridge(
    private val webFragment: BaseLandingWebFragment,
    deepLinkHandler: DeepLinkHandler,
    webViewWrapper: DWebView,
    globalConfigUtil: GlobalConfigUtil,
    commonService: AppsFlyerService,
    deviceInfoService: DeviceInfoService,
    mobileService: IMobileService,
    userRepo: UserRepo,
    hostActivity: FragmentActivity,
    paymentIntentHelper: PaymentIntent,
    enumTypesHelper: EnumTypesHelper
) : JsApiObject {

    @JavascriptInterface
    fun gotoKYCPage(value: Any?, handler: CompletionHandler<Any>) {
        if (value !is JSONObject) {
            Timber.w("KycJsBridge gotoKYCPage Warning: value is not a JSONObject")
            return
        }
        val ocr = value.optJSONObject("OCR")
        val ocrEntity = ocr?.let { JsonUtils.fromJson(it.toString(), OCREntity::class.java) }
        webFragment.handleNativeAction(value.optString("pageName").ifEmpty { null }, ocrEntity, handler)
    }
}
