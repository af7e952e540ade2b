/*
 * Handles calls that an offline KYC web page makes through a dsbridge DWebView, building on the
 * shared JSBridge. Each handler starts a coroutine on the main thread and, where it expects a
 * JSONObject payload, parses it with Gson into a typed model. It then passes the result to the
 * hosting KYCOfflineWebViewActivity and replies through the CompletionHandler. Exceptions inside
 * each block are caught by runCatching and dropped, so a failure before complete leaves the page's
 * call unanswered. The picker handler instead replies later through webView.callHandler once the
 * user picks a value.
 */
package com.briretia.paylater.widget.webview

import android.webkit.JavascriptInterface
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.commonbiz.network.OfflineTimePicker
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.service.IMobileService
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.utils.TimePickerDialog2
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * The activity is redeclared with the KYCOfflineWebViewActivity type so the handlers can reach its
 * KYC callbacks.
 */
class KYCJSBridge(
    override val activity: KYCOfflineWebViewActivity,
    override val deepLinkHandler: DeepLinkHandler,
    override val webView: DWebView,
    override val globalConfigUtil: GlobalConfigUtil,
    override val appsFlyer: AppsFlyerService,
    override val deviceInfoService: DeviceInfoService,
    override val iMobileService: IMobileService,
    private val paymentIntentImpl: PaymentIntentImpl
) : JSBridge(activity, deepLinkHandler, webView, globalConfigUtil, appsFlyer, deviceInfoService, iMobileService) {

    @JavascriptInterface
    fun submitKYCModuleSuccess(value: Any?, handler: CompletionHandler<Any?>) {
        // JavascriptInterface methods run on a WebView background thread, and MainScope moves the
        // work to the main thread where the activity's UI can be touched.
        MainScope().launch {
            kotlin.runCatching {
                val type = object : TypeToken<OfflineKycSubmitResult>() {}.type
                // A payload that is not a JSONObject, such as a plain string or null, is answered
                // with false and never reaches the activity.
                if (value is JSONObject) {
                    val kycSubmitResult = Gson().fromJson<OfflineKycSubmitResult>(value.toString(), type)
                    Timber.d("JSBridge--submitModuleFinish: $kycSubmitResult")
                    activity.onKycModuleSuccess(kycSubmitResult)
                    // True is sent only after the activity has accepted the parsed result.
                    handler.complete(true)
                } else {
                    Timber.w("JSBridge share Warning: value is not a JSONObject")
                    handler.complete(false)
                }
            }
        }
    }

    @JavascriptInterface
    fun submitKYCModuleError(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            kotlin.runCatching {
                val type = object : TypeToken<OfflineKycSubmitError>() {}.type
                if (value is JSONObject) {
                    val kycSubmitError = Gson().fromJson<OfflineKycSubmitError>(value.toString(), type)
                    Timber.d("JSBridge--submitKYCModuleError: $kycSubmitError")
                    activity.onKycModuleError(kycSubmitError)
                    handler.complete(true)
                } else {
                    Timber.w("JSBridge share Warning: value is not a JSONObject")
                    handler.complete(false)
                }
            }
        }
    }

    @JavascriptInterface
    fun fetchKYCModuleInfo(value: Any?, handler: CompletionHandler<Any?>) {
        // The value argument is ignored here.
        MainScope().launch {
            kotlin.runCatching {
                val kycObject = activity.getKycModuleInfo()
                // The module info is serialized to a JSON string and parsed back into a
                // JSONObject, so the page receives an object rather than a string.
                handler.complete(JSONObject(JsonUtils.toJson(kycObject)))
            }
        }
    }

    @JavascriptInterface
    fun showPicker(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
        kotlin.runCatching {
            // The handler is never completed in this method, and the page gets its result through
            // listenPickerResult instead.
            if (value is JSONObject) {
                val type = object : TypeToken<OfflineTimePicker>() {}.type
                val timePicker = Gson().fromJson<OfflineTimePicker>(value.toString(), type)
                Timber.d("JSBridge--showPicker: $timePicker")
                // The dialog title falls back to an empty string when the parsed picker or its
                // fieldName is null.
                TimePickerDialog2(activity, timePicker?.fieldName ?: "", timePicker) {
                    // Store the picked value and send the picker back to the page
                    timePicker?.params?.value = it
                    Timber.d("offline-kyc-time-callback: $timePicker")
                    // The whole picker object, with params.value now filled in, is sent back to
                    // the page.
                    webView.callHandler("listenPickerResult", arrayOf(JSONObject(JsonUtils.toJson(timePicker))))
                }.show()
            } else {
                Timber.w("JSBridge share Warning: value is not a JSONObject")
            }
        }
        }
    }

    @JavascriptInterface
    fun updateKYCUI(value: Any?, handler: CompletionHandler<Any>) {
        MainScope().launch {
            kotlin.runCatching {
                val type = object : TypeToken<HashMap<*, *>>() {}.type
                if (value is JSONObject) {
                    val map = Gson().fromJson<HashMap<*, *>>(value.toString(), type)
                    Timber.d("JSBridge--updateKYCUI: $map")
                    // The flags must be JSON strings, and a missing key defaults to "1". For
                    // example, {"showTopProgress":"0"} yields progress 0 and navigation bar 1.
                    // Gson maps JSON numbers to Double, so a numeric value fails this cast and the
                    // block ends before replying.
                    val progress = map["showTopProgress"] as String? ?: "1"
                    val navigationBar = map["showNavigationBar"] as String? ?: "1"
                    // The reply is sent before the UI updates. A non-numeric string such as "yes"
                    // still returns true, but toInt then throws and both updates are skipped.
                    handler.complete(true)
                    activity.updateTopProgress(progress.toInt())
                    activity.updateNavigationBar(navigationBar.toInt())
                } else {
                    Timber.w("JSBridge share Warning: value is not a JSONObject")
                    handler.complete(false)
                }
            }
        }
    }
}
