/*
 * Exposes native app functions to web pages shown in a DWebView: each @JavascriptInterface method
 * takes the page's argument (usually a JSONObject), often parses it with Gson into a HashMap or a
 * typed request, and then answers through the CompletionHandler, hands the work to
 * JsBridgeCallback, or calls a shared service. Many methods launch onto the host activity's
 * lifecycleScope so that UI work runs on the main thread, and in those cases the handler is
 * completed later from inside that coroutine. Results reach the page either through
 * handler.complete or through webView.callHandler, which invokes a named JavaScript function. The
 * three key-value methods share two MMKV files, and the key's text decides which file is used.
 */
package com.briretia.paylater.widget.webview.common

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.event.MethodEvent
import com.briretia.commonbiz.network.ChatBotUiStyle
import com.briretia.commonbiz.network.JSAlertAction
import com.briretia.commonbiz.network.OfflineTimePicker
import com.briretia.commonbiz.router.MessageRouter
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.OCREntity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.commonbiz.utils.flows.BackPointMKManager
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.EventTracker
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.toLanguageCode
import com.briretia.core.deeplink.DeepLinkParseResult
import com.briretia.core.events.ShowDeliveryPopupEvent
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.MediaQuery
import com.briretia.core.utils.ShareUtils
import com.briretia.core.utils.ToastUtils
import com.briretia.log_sdk.LogUploader
import com.briretia.log_sdk.LogsEntity
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.deeplink.mainScope
import com.briretia.paylater.moudle.kyc.BnplKycFlowParams
import com.briretia.paylater.utils.OfflineDeviceInfoBuilder
import com.briretia.paylater.utils.OfflineTimePickerDialog
import com.briretia.paylater.utils.share.ShareDialogFragment
import com.briretia.paylater.widget.webview.WebBridgeApi
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.google.protobuf.InvalidProtocolBufferException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.briretia.core.service.IMobileService
import moengage.MoEngageManager
import org.json.JSONException
import org.json.JSONObject
import payment.PaymentIntent
import permissions.allPermissions
import permissions.queryPermissionState
import proto.ActionOuterClass
import proto.EventOuterClass
import storage.MmkvManager
import timber.log.Timber
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import java.io.File

/**
 * Holds every dependency the bridge methods use. showAlert is the only open member, so a subclass
 * can replace only the alert handling. The context activity supplies the coroutine scope, the
 * fragment manager and the cache directory.
 */
open class JSBridge(
    val jsBridgeCallBack: JsBridgeCallback,
    val deepLinkHandler: DeepLinkHandler,
    val webView: DWebView,
    val globalConfigUtil: GlobalConfigUtil,
    val appsFlyer: AppsFlyerService,
    val deviceInfoService: DeviceInfoService,
    val iMobileService: IMobileService,
    val userRepo: UserRepo,
    val context: FragmentActivity,
    val paymentIntent: PaymentIntent,
    val enumTypesHelper: EnumTypesHelper,
    val moEngageManager: MoEngageManager
) : WebBridgeApi {

    private fun scope(): CoroutineScope {
        return context.lifecycleScope
    }

    /**
     * Built on the first transferFile call and bound to the host activity once. Later transfers
     * reuse the same delegate instance.
     */
    private val uploadFileDelegate: WebViewUploadFileDelegate by lazy {
        WebViewUploadFileDelegate(userRepo).apply {
            bind(context)
        }
    }

    /**
     * Two steps, either or both of which may run. Step one: a "close" action finishes the page.
     * Step two: a non-empty callback name invokes that JavaScript function. The params are
     * serialised to a JSON string and wrapped in a JSONObject, so the page receives an object.
     * When there are no params, it receives null arguments.
     */
    private fun handleAlert(action: JSAlertAction) {
        if (action.type == "close") {
            jsBridgeCallBack.finishPage()
        }
        if (!action.callback.isNullOrEmpty()) {
            webView.callHandler(
                action.callback,
                if (action.params != null) arrayOf(JSONObject(JsonUtils.toJson(action.params))) else null
            )
        }
    }

    /**
     * Has no CompletionHandler, so the page gets no reply. The outcome is reported only through
     * jsBridgeCallBack.handleAuditingStatus.
     */
    @JavascriptInterface
    fun handleAuditingStatus(value: Any?) {
        if (value is JSONObject) {
            // Any Gson failure is swallowed and gives null data. In that case status, remark and
            // contextData are all null, but the callback still runs.
            val data = try {
                Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
            } catch (t: Throwable) {
                null
            }
            Timber.i("JSBridge handleAuditingStatus Value: $data")
            // The as? casts make a non-string value count as absent instead of throwing. For
            // example, a numeric status becomes null.
            val remark: String? = data?.get("message") as? String
            val status: String? = data?.get("status") as? String
            val contextData = data?.get("contextData") as? String

            // contextData carries its own JSON string nested inside the outer object, so it is
            // parsed a second time into BnplKycFlowParams. Any failure gives null params.
            val bnplKycFlowParams = try {
                GsonUtils.fromJson<BnplKycFlowParams>(
                    contextData,
                    object : TypeToken<BnplKycFlowParams>() {}.type
                )
            } catch (e: Throwable) {
                null
            }
            // Dispatched explicitly to Main because the callback may drive UI from the auditing
            // result.
            context.lifecycleScope.launch(Dispatchers.Main) {
                jsBridgeCallBack.handleAuditingStatus(status, bnplKycFlowParams, remark)
            }
        } else {
            Timber.w("JSBridge gotoPage Warning: value is not a JSONObject")
        }
    }

    /**
     * The value is ignored. The page is answered true only after retakeOcr returns without
     * throwing, because runCatching skips the complete call on an exception.
     */
    @JavascriptInterface
    fun gotoRetakeOCR(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            jsBridgeCallBack.retakeOcr()
            handler.complete(true)
        }
    }

    /**
     * The handler is passed on, so jsBridgeCallBack.gotoPage decides when and with what the page
     * is answered.
     */
    @JavascriptInterface
    fun gotoPage(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                // This is a hard cast: a pageName that is not a string throws ClassCastException,
                // which the runCatching below catches and logs. A missing key gives null.
                val pageName: String? = data["pageName"] as String?
                Timber.i("JSBridge gotoPage Value: $data")
                jsBridgeCallBack.gotoPage(pageName, handler)
            } else {
                Timber.w("JSBridge gotoPage Warning: value is not a JSONObject")
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    /**
     * The handler is completed with no value in every branch, even when the value is not a
     * JSONObject.
     */
    @JavascriptInterface
    fun setBackHook(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge setBackHook Value: $data")
            // A missing "enabled" key falls back to false, so {} turns the back hook off. The hard
            // cast expects a JSON boolean.
            jsBridgeCallBack.setBackHookEnabled(data["enabled"] as Boolean? ?: false)
        } else {
            Timber.w("JSBridge setBackHook Warning: value is not a JSONObject")
        }
        handler.complete()
    }

    /**
     * The raw value is forwarded unparsed. The callback runs on the main thread through scope().
     */
    @JavascriptInterface
    fun backAndNavigate(value: Any?) {
        scope().launch {
            jsBridgeCallBack.backAndNavigate(value)
        }
    }

    /**
     * The parsed map goes to the single-argument makeCall, which is a different function from this
     * two-argument bridge method. Nothing here completes the handler.
     */
    @JavascriptInterface
    fun makeCall(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                // mainScope is the scope imported from the deeplink package, not this activity's
                // lifecycleScope, so the call is not tied to this page's lifecycle.
                mainScope.launch {
                    makeCall(data)
                }
            }
        }
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun getGlobalConfig(value: Any?, handler: CompletionHandler<Any?>) {
        Timber.i("JSBridge getGlobalConfig")
        // The config is serialised to a JSON string and re-parsed into a JSONObject, so the page
        // receives a structured object. @Throws records that this JSONObject constructor can throw
        // JSONException.
        handler.complete(JSONObject(JsonUtils.toJson(globalConfigUtil.getGlobalConfig())))
    }

    @JavascriptInterface
    fun deviceInfo(value: Any?, handler: CompletionHandler<Any?>) {
        // The device info object is round-tripped through JSON into a Map. This lets the outer
        // JSONObject nest it as an object rather than as the object's toString text.
        val offlinePackageDeviceInfoParams = OfflineDeviceInfoBuilder.build(appsFlyer)
        val offlinePackageDeviceInfoMap: Map<String, Any>? = GsonUtils.fromJson(
            JsonUtils.toJson(offlinePackageDeviceInfoParams),
            object : TypeToken<Map<String, Any>>() {}.type
        ) as Map<String, Any>?
        val appsflyerDeviceInfo = mutableMapOf<String, Any?>()
        appsflyerDeviceInfo["projectName"] = "aaclub_flutter_app"
        appsflyerDeviceInfo["deviceInfo"] = offlinePackageDeviceInfoMap
        // referrerInfo is added only when AppsFlyer returns one, so the key is absent rather than
        // null when there is no referrer.
        appsFlyer.getReferrerInfo()?.let {
            appsflyerDeviceInfo["referrerInfo"] = it
        }
        // Answers synchronously with one flat object of Build fields and app identifiers.
        // statusBarHeight is sent as a string. isDeviceFirstLogin is true when no device login
        // record is stored (null or empty).
        handler.complete(
            JSONObject(
                mutableMapOf<String, Any?>(
                    "os" to "ANDROID",
                    "advertisingId" to DeviceUtils.getAdvertisingId(),
                    "type" to Build.TYPE,
                    "id" to Build.ID,
                    "product" to Build.PRODUCT,
                    "androidId" to "UNKNOWN",
                    "board" to Build.BOARD,
                    "brand" to Build.BRAND,
                    "device" to Build.DEVICE,
                    "manufacturer" to Build.MANUFACTURER,
                    "language" to toLanguageCode(BridgeManager.instance.localeConfig.getCurrentLocale()),
                    "projectName" to "aaclub_flutter_app",
                    "deviceId" to DeviceUtils.getDeviceId(),
                    "appVersion" to DeviceUtils.getAppVersion(Utils.getApp()),
                    "osVersion" to DeviceUtils.getOsVersion(),
                    "statusBarHeight" to globalConfigUtil.getStatusBarHeight().toString(),
                    "pageSessionId" to jsBridgeCallBack.getPageSessionId(),
                    "capabilities" to BridgeManager.instance.getAppService().getCapabilities(),
                    "appsflyerDeviceInfoParams" to appsflyerDeviceInfo,
                    "linkId" to EventTracker.getInstance().getLinkId(),
                    "linkType" to EventTracker.getInstance().getLinkType(),
                    "isDeviceFirstLogin" to CommonCache.getInstance().getDeviceLoginRecord().isNullOrEmpty()
                )
            )
        )
    }

    @JavascriptInterface
    fun canHandleDeepLink(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge refer Value: $data")
            // A missing URL becomes "" and is still checked. The page receives true only when the
            // parse result is exactly CAN_HANDLE, and false for every other result.
            val deeplinkUrl = data["deeplinkUrl"] as String? ?: ""
            handler.complete(
                deepLinkHandler.checkParseResult(Uri.parse(deeplinkUrl)) == DeepLinkParseResult.CAN_HANDLE
            )
        } else {
            Timber.w("JSBridge setLightStatusBar Warning: value is not a JSONObject")
            // A value that is not a JSONObject is answered false rather than left pending.
            handler.complete(false)
        }
    }

    /**
     * Has no handler. The page is closed in both branches, and the only difference is whether a
     * Bundle is passed along.
     */
    @JavascriptInterface
    fun close(value: Any?) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge Close Value: $data")
            // The raw JSON text goes to MessageRouter before the page closes, so listeners get the
            // payload even though the page itself is finishing.
            MessageRouter.getInstance().post(value.toString())
            val bundle = Bundle()
            // The parsed HashMap is Serializable, so it is stored whole under the key "value" for
            // the callback to read back.
            bundle.putSerializable("value", data)
            jsBridgeCallBack.closePage(bundle)
        } else {
            Timber.w("JSBridge Close Warning: value is not a JSONObject")
            jsBridgeCallBack.closePage(null)
        }
    }

    @JavascriptInterface
    fun openLink(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge share Value: $data")
            val link = data["link"] as String? ?: ""
            // Only a JSON boolean true finishes the page. The finish happens before the link is
            // dispatched.
            if (data["finish"] as? Boolean == true) {
                jsBridgeCallBack.finishPage()
            }
            // GlobalScope on IO is not bound to this activity, so handling the link continues even
            // after finishPage above. A missing link is passed on as "".
            GlobalScope.launch(Dispatchers.IO) {
                deepLinkHandler.handleStringUrl(link)
            }
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }
        // The handler is answered immediately, before the link has been handled.
        handler.complete()
    }

    @JavascriptInterface
    fun proxyRequest(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            // LONG_OR_DOUBLE makes integer JSON numbers arrive as Long, while the default Gson Map
            // parsing gives Double. For example, 12 becomes 12L instead of 12.0, which keeps ids
            // and amounts exact for the proxied request.
            val data = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge proxyRequest Value: $data")
            // The callback receives the handler and is responsible for answering the page.
            jsBridgeCallBack.proxyRequest(data, handler)
        } else {
            Timber.w("JSBridge proxyRequest Warning: value is not a JSONObject")
        }
    }

    @JavascriptInterface
    fun getStoreValue(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge getStoreValue Value: $data")
            val key: String = data["key"] as? String ?: ""
            // The MMKV file is chosen by substring. A key such as "session_logoutClear_flag" goes
            // to the logout-clear file, and any other key goes to the plain store. getStoreValue,
            // setStoreValue and removeStoreValue must keep the same rule, or values become
            // unreachable.
            val prefFile = if (key.contains("logoutClear")) {
                "name_js_bridge_store_logout_clear"
            } else "name_js_bridge_store"
            // Both a missing entry and a missing key are answered with "". An empty key is still
            // looked up rather than rejected.
            handler.complete(
                MmkvManager.getInstance().getMmkv(prefFile).getString(key, null) ?: ""
            )
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            // Bad input is answered "", the same as a missing entry, so the page cannot tell the
            // two apart.
            handler.complete("")
        }
    }

    @JavascriptInterface
    fun setStoreValue(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge setStoreValue Value: $data")
            val key: String = data["key"] as? String ?: ""
            // This local shadows the method's value parameter. From here on, value is the string
            // to store, and a missing entry stores "". The hard cast expects a JSON string.
            val value = data["value"] as String? ?: ""
            val prefFile = if (key.contains("logoutClear")) {
                "name_js_bridge_store_logout_clear"
            } else "name_js_bridge_store"
            // The page receives whatever putString returns for this store, not a fixed flag.
            handler.complete(
                MmkvManager.getInstance().getMmkv(prefFile).putString(key, value)
            )
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            // Bad input is answered false, matching the boolean-style answers of the store
            // methods.
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun removeStoreValue(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge removeStoreValue Value: $data")
            val key: String = data["key"] as? String ?: ""
            val prefFile = if (key.contains("logoutClear")) {
                "name_js_bridge_store_logout_clear"
            } else "name_js_bridge_store"
            // The page gets true after the remove whether or not the key existed.
            MmkvManager.getInstance().getMmkv(prefFile).remove(key)
            handler.complete(true)
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun share(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge share Value: $data")
            val description = data["description"] as String? ?: ""
            val url = data["url"] as String? ?: ""
            // Opens the native share sheet with the description and URL, each defaulting to ""
            // when missing. The first argument is passed exactly as written.
            ShareDialogFragment.show(
                context.supportFragmentManager,
                ShareDialogFragment.ContentTypeInfo(1, description, url),
            )
            // An analytics event carrying the shared URL is recorded on every share request that
            // parses.
            Analytics.track(
                ActionOuterClass.Action.InviteFriendsClick,
                params = mapOf(
                    "url" to url
                )
            )
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }
        // Answered with no value in both branches, without waiting for the share sheet to close.
        handler.complete()
    }

    @JavascriptInterface
    fun switchTabIconToRocket(value: Any?) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                Timber.i("JSBridge switchTabIconToRocket Value: $data")
                // Only the first entry of the object is used. For example, {"home": true} gives
                // tabName "home" and show true. An empty object, or a non-boolean value, returns
                // without doing anything.
                val first = data.entries.firstOrNull() ?: return
                val firstKey = first.key as? String ?: return
                val firstValue = first.value as? Boolean ?: return
                val activity = ActivityUtils.getTopActivity()
                // The main screen takes it as its Flutter pages' call of the same name.
                if (activity is MethodChannel.MethodCallHandler && ActivityUtils.isActivityAlive(activity)) {
                    // Builds a MethodCall carrying the tabName and show arguments. The Result
                    // passed with it ignores success.
                    val call = MethodCall("switchTabIconToRocket", mapOf("tabName" to firstKey, "show" to firstValue))
                    activity.onMethodCall(call, object : MethodChannel.Result { override fun success(result: Any?) {} })
                }
            } else {
                Timber.w("JSBridge switchTabIconToRocket Warning: value is not a JSONObject")
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    @JavascriptInterface
    fun showLoading(value: Any?, handler: CompletionHandler<Any?>) {
        // A null value is ignored. The handler is never completed here, so any answer must come
        // from the callback.
        if (value != null) {
            runCatching {
                jsBridgeCallBack.showLoading(value)
            }
        }
    }

    @JavascriptInterface
    fun showPicker(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                // The whole OfflineTimePicker is parsed, and the same object is later sent back
                // with the chosen time filled in.
                val picker: OfflineTimePicker? = Gson().fromJson(
                    value.toString(),
                    object : TypeToken<OfflineTimePicker>() {}.type
                )
                Timber.i("JSBridge--showPicker: $picker")
                // A missing picker or fieldName gives "" as the field name shown to the dialog.
                val fieldName = picker?.fieldName ?: ""
                // The dialog is created and shown on the main thread through scope().
                scope().launch {
                    OfflineTimePickerDialog(context, fieldName, picker) { time ->
                        picker?.params?.value = time
                        Timber.i("offline-kyc-time-callback: $picker")
                        webView.callHandler(
                            picker?.callback ?: "listenPickerResult",
                            arrayOf(JSONObject(JsonUtils.toJson(picker)))
                        )
                    }.show()
                }
            } else {
                Timber.w("JSBridge share Warning: value is not a JSONObject")
            }
        }
    }

    @JavascriptInterface
    fun downloadFile(value: Any?, handler: CompletionHandler<Any?>) {
        try {
            if (value is JSONObject) {
                val data = Gson().fromJson<DownloadFileRequest>(
                    value.toString(),
                    object : TypeToken<DownloadFileRequest>() {}.type
                )
                // The file name is taken from data.fileName if given. Otherwise it is the last
                // segment of the URL path, and otherwise the current time in milliseconds. For
                // example, a URL path "/docs/report.pdf" gives "report.pdf", and a URL without a
                // path gives a name such as "1700000000000".
                val fileName = data.fileName ?: System.currentTimeMillis()
                    .toString()
                    .let {
                        val loadPath = Uri.parse(data.url).path
                        // substringAfterLast uses the timestamp only when the path has no "/". A
                        // path ending in "/" yields "", which the containment check below rejects.
                        loadPath?.substringAfterLast("/", it) ?: it
                    }
                // Every download is written under cacheDir/shared, and the same path is reported
                // back to the page.
                val pathname = context.cacheDir.path + File.separator + "shared" +
                    File.separator + fileName
                val sharedDir = File(context.cacheDir, "shared").canonicalPath
                // The canonical path must stay strictly inside the shared directory. Names like
                // "../x" resolve outside it, and "" resolves to the directory itself; both throw
                // and are answered as failed in the catch below.
                if (!File(pathname).canonicalPath.startsWith(sharedDir + File.separator)) {
                    throw IllegalArgumentException("Invalid file name: $fileName")
                }

                // The surrounding try covers only the steps before launch returns. The coroutine
                // body runs later on the activity's lifecycleScope.
                context.lifecycleScope.launch {
                    // The download blocks on IO. Execution returns to the main thread before the
                    // page is notified.
                    withContext(Dispatchers.IO) {
                        FileDownloader.download(data, pathname)
                    }
                    // Success is reported twice: once as a "downloadCallback" JavaScript event,
                    // and once as the handler's answer.
                    webView.callHandler(
                        "downloadCallback",
                        arrayOf(
                            JSONObject(
                                mapOf(
                                    "type" to "download",
                                    "filePath" to pathname,
                                    "url" to data.url,
                                    "errorMsg" to null,
                                    "status" to WebResultStatus.INSTANCE.success
                                )
                            )
                        )
                    )
                    // Sharing only starts after the file exists and the callback has fired, and
                    // only for the DownloadAndShare type.
                    if (data.type == DownloadFileType.DownloadAndShare) {
                        ShareUtils.shareFile(context, pathname)
                    }
                    handler.complete(
                        JSONObject(
                            mapOf(
                                "status" to WebResultStatus.INSTANCE.success,
                                "path" to pathname,
                                "errorMsg" to null
                            )
                        )
                    )
                }
            } else {
                Timber.w("JSBridge downloadFile Warning: value is not a JSONObject")
                webView.callHandler(
                    "downloadCallback",
                    arrayOf(
                        JSONObject(
                            mapOf(
                                "type" to "download",
                                "errorMsg" to null,
                                "status" to WebResultStatus.INSTANCE.failed
                            )
                        )
                    )
                )
                // This errorMsg is the text "IllegalArgumentException", while the callback event
                // above sends a null errorMsg.
                handler.complete(
                    JSONObject(
                        mapOf(
                            "status" to WebResultStatus.INSTANCE.failed,
                            "path" to null,
                            "errorMsg" to IllegalArgumentException::class.java.simpleName
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            Timber.e(t)
            // t.message.toString() gives the text "null" when the exception has no message. Both
            // channels receive the same failure text.
            webView.callHandler(
                "downloadCallback",
                arrayOf(
                    JSONObject(
                        mapOf(
                            "type" to "download",
                            "errorMsg" to t.message.toString(),
                            "status" to WebResultStatus.INSTANCE.failed
                        )
                    )
                )
            )
            handler.complete(
                JSONObject(
                    mapOf(
                        "status" to WebResultStatus.INSTANCE.failed,
                        "path" to null,
                        "errorMsg" to t.message.toString()
                    )
                )
            )
        }
    }

    @JavascriptInterface
    fun processActionForm(value: Any?, handler: CompletionHandler<Any?>) {
        // The raw value and the handler go to the callback on the main thread.
        context.lifecycleScope.launch {
            jsBridgeCallBack.processActionForm(value, handler)
        }
    }

    @JavascriptInterface
    fun getBackPointStack(value: Any?, handler: CompletionHandler<Any?>) {
        // Each back point is converted with toString. The answer has the form {"backPoints":
        // [...]}, and an empty stack gives an empty array.
        val stack = BackPointMKManager.getStack().map { it.toString() }
        val result = JSONObject(mapOf("backPoints" to stack))
        Timber.i("getBackPointStack stack: $result")
        handler.complete(result)
    }

    @JavascriptInterface
    fun sendEventTrack(value: Any?, handler: CompletionHandler<Any?>) {
        try {
            if (value is JSONObject) {
                // Accepts two formats. The first is "base64Str", a whole protobuf EventPackage.
                // The second is "event", a single event described as a JSON map. Anything else is
                // answered false.
                val parameters = Gson().fromJson<HashMap<String, Any>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                // The "immediately" flag is passed to the tracker as autoCalculateFlow and
                // defaults to false when missing or not a boolean.
                val autoCalculateFlow = (parameters["immediately"] as? Boolean) ?: false
                if (parameters.containsKey("base64Str")) {
                    // base64编码的protobuf对象
                    val base64Str = parameters["base64Str"]
                    // The string is Base64-decoded with NO_WRAP and parsed as an EventPackage. A
                    // malformed payload throws InvalidProtocolBufferException, which is handled in
                    // the catch below.
                    val eventPackage = EventOuterClass.EventPackage.parseFrom(
                        Base64.decode(base64Str as? String, Base64.NO_WRAP)
                    )
                    // Every event in the package is tracked with the app version and project name
                    // from the package's own device block.
                    eventPackage.eventsList.forEach { event ->
                        EventTracker.getInstance().track(
                            event,
                            autoCalculateFlow,
                            eventPackage.device.appVersion,
                            eventPackage.device.projectName
                        )
                    }
                    handler.complete(true)
                } else if (parameters.containsKey("event")) {
                    val eventMap = parameters["event"]
                    val eventBuilder: EventOuterClass.Event.Builder = EventOuterClass.Event.newBuilder()
                    val numberReg = Regex("\\d+[.]\\d+")
                    if (eventMap is Map<*, *>) {
                        eventMap["action"]?.let {
                            if (it.toString().matches(numberReg)) {
                                eventBuilder.actionValue = it.toString().toDouble().toInt()
                            }
                        }
                        (eventMap["extra"] as? Map<*, *>)?.forEach {
                            // Keys and values are stringified as they are, so a numeric extra of 3
                            // is stored as "3.0".
                            eventBuilder.putExtra(it.key.toString(), it.value.toString())
                        }
                        (eventMap["target"] as? Map<*, *>)?.apply {
                            // The target page gets its enum value through the same number rule and
                            // has its params stringified.
                            val pageBuilder = EventOuterClass.Page.newBuilder()
                            this["pageName"]?.let {
                                if (it.toString().matches(numberReg)) {
                                    pageBuilder.pageNameValue = it.toString().toDouble().toInt()
                                }
                            }
                            (this["param"] as? Map<*, *>)?.forEach {
                                pageBuilder.putParams(it.key.toString(), it.value.toString())
                            }
                            eventBuilder.setTarget(pageBuilder)
                        }
                        (eventMap["location"] as? Map<*, *>)?.apply {
                            // The location is built exactly like the target but is stored in the
                            // location field.
                            val pageBuilder = EventOuterClass.Page.newBuilder()
                            this["pageName"]?.let {
                                if (it.toString().matches(numberReg)) {
                                    pageBuilder.pageNameValue = it.toString().toDouble().toInt()
                                }
                            }
                            (this["param"] as? Map<*, *>)?.forEach {
                                pageBuilder.putParams(it.key.toString(), it.value.toString())
                            }
                            eventBuilder.setLocation(pageBuilder)
                        }
                        (eventMap["status"] as? Map<*, *>)?.apply {
                            val statusMessageBuilder = EventOuterClass.StatusMessage.newBuilder()
                            this["status"]?.let {
                                if (it.toString().matches(numberReg)) {
                                    statusMessageBuilder.statusValue = it.toString().toDouble().toInt()
                                }
                            }
                            // A missing message or stateCode is stored as the text "null", because
                            // toString is called on a null Any?.
                            statusMessageBuilder.errorMessage = this["message"].toString()
                            statusMessageBuilder.errorCode = this["stateCode"].toString()
                            eventBuilder.setStatus(statusMessageBuilder)
                        }
                        // 获取deviceInfo
                        var appVersion: String? = null
                        var projectName: String? = null
                        (parameters["deviceInfo"] as? Map<*, *>)?.apply {
                            // The app version and project name come from the top-level
                            // "deviceInfo" object, not from inside the event. When that object is
                            // absent, both are passed as null.
                            appVersion = this["appVersion"].toString()
                            projectName = this["projectName"].toString()
                        }
                        // The timestamp is always the native clock at the moment of tracking,
                        // because no timestamp is read from the page's map.
                        eventBuilder.timestamp = System.currentTimeMillis()
                        EventTracker.getInstance().track(
                            eventBuilder.build(),
                            autoCalculateFlow,
                            appVersion,
                            projectName
                        )
                        // The page is answered true only inside the branch where "event" is a map.
                        handler.complete(true)
                    }
                } else handler.complete(false)
            }
        } catch (e: Throwable) {
            // Only protobuf parse failures are reported to analytics and the exception service.
            // Every failure answers false.
            if (e is InvalidProtocolBufferException) {
                Analytics.track(
                    ActionOuterClass.Action.ATOME_APP_DEBUG,
                    params = mapOf(
                        "type" to "redirect_web_event",
                        "errorMessage" to e.message
                    )
                )
                iMobileService.reportException(e)
            }
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun sendLog(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            // Parses the whole value text into a LogsEntity and forwards its logs and device info
            // to LogUploader. Any failure, including a parse error, answers false.
            val logsEntity = GsonUtils.getGson().fromJson<LogsEntity>(
                value.toString(),
                object : TypeToken<LogsEntity>() {}.type
            )
            LogUploader.send(logsEntity.logs, logsEntity.device)
            handler.complete(true)
        }.onFailure {
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun requestPermission(value: Any?, handler: CompletionHandler<Any?>) {
        // The raw value and the handler go to the callback on the main thread, and the callback
        // must complete the handler.
        context.lifecycleScope.launch {
            jsBridgeCallBack.requestPermission(value, handler)
        }
    }

    @JavascriptInterface
    fun bindEmail(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            // The value is ignored, and the callback receives only the handler.
            jsBridgeCallBack.bindEmail(handler)
        }
    }

    @JavascriptInterface
    fun callbackAddPaymentMethodFlow(value: Any?, handler: CompletionHandler<Any?>) {
        // The page's raw value and handler are forwarded to MethodEvent from a main-thread
        // coroutine.
        context.lifecycleScope.launch {
            MethodEvent.callbackAddPaymentMethodFlow(value, handler)
        }
    }

    @JavascriptInterface
    fun checkPermission(value: Any?, handler: CompletionHandler<Any?>) {
        try {
            if (value is JSONObject) {
                val param = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                val name = param["name"] as? String ?: ""
                // Looks up the permission whose permLabel equals the given name. When no label
                // matches, permLabel is null and is still passed to queryPermissionState.
                val permLabel = allPermissions()
                    .find {
                        it.permLabel == name
                    }
                Timber.i("JSBridge checkPermission params:$param --- status: $permLabel")
                // The answer has the form {"status": ...}. Any exception, and a value that is not
                // a JSONObject, are answered null.
                handler.complete(JSONObject(mapOf("status" to queryPermissionState(permLabel, context).status)))
            } else {
                handler.complete(null)
                Timber.w("JSBridge checkPermission Warning: value is not a JSONObject")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            handler.complete(null)
        }
    }

    @JavascriptInterface
    fun updateChatBotStyle(value: Any?) {
        runCatching {
            if (value is JSONObject) {
                // The payload is parsed straight into ChatBotUiStyle. Parse errors are caught and
                // logged by the runCatching, and the style is not applied.
                val data = Gson().fromJson<ChatBotUiStyle>(
                    value.toString(),
                    object : TypeToken<ChatBotUiStyle>() {}.type
                )
                Timber.i("JSBridge updateChatBotStyle Value: $data")
                jsBridgeCallBack.updateChatBotStyle(data)
            } else {
                Timber.w("JSBridge updateChatBotStyle Warning: value is not a JSONObject")
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    @JavascriptInterface
    fun termsResult(value: Any?) {
        try {
            // Only a Boolean true counts as accepted. A string "true" or an object gives false.
            jsBridgeCallBack.onTermsResult(value == true)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @JavascriptInterface
    fun onResult(value: Any?, handler: CompletionHandler<Any?>) {
        // A null value gives nothing: the callback is skipped and the handler is not completed.
        value?.apply {
            runCatching {
                jsBridgeCallBack.onResult(this, handler)
            }
        }
    }

    /**
     * Returns synchronously instead of using a handler. The result is the user as a JSONObject, or
     * null when there is no user or the conversion throws.
     */
    @JavascriptInterface
    fun getUserInfo(value: Any?): Any? {
        try {
            val me = userRepo.getUserInfo()
            if (me != null) {
                return JSONObject(me.convertToMap())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e(e.message)
        }
        return null
    }

    @JavascriptInterface
    fun trackAppsflyerEvent(value: Any?) {
        try {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                Timber.i("JSBridge refer Value: $data")
                // Without an eventName nothing is tracked. Missing or non-map values are sent as
                // an empty map.
                val eventName = data["eventName"] as? String
                val values = data["values"] as? Map<String, Any?>
                Timber.i("trackAppsflyerEvent: eventName = $eventName, params = $values")
                eventName?.run {
                    appsFlyer.trackEvent(
                        context,
                        this,
                        values.orEmpty()
                    )
                }
            } else {
                Timber.w("JSBridge trackAppsflyerEvent Warning: value is not a JSONObject")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @JavascriptInterface
    fun uploadDeviceInfo(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val data = GsonUtils.fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                Timber.i("JSBridge refer Value: $data")
                val eventType = data["eventType"] as? String
                val eventId = data["eventId"] as? String
                // eventType is required, while eventId may be null. The return inside the inline
                // runCatching exits the whole method.
                if (eventType == null) {
                    Timber.w("JSBridge uploadDeviceInfo Warning: eventType cannot be null")
                    handler.complete(false)
                    return
                }
                // The upload runs on IO in GlobalScope, and the page is answered with whatever the
                // service's callback reports.
                GlobalScope.launch(Dispatchers.IO) {
                    deviceInfoService.uploadDeviceInfo(eventType, eventId) {
                        handler.complete(it)
                    }
                }
            } else {
                Timber.w("JSBridge uploadDeviceInfo Warning: value is not a JSONObject")
                handler.complete(false)
            }
        }
    }

    @JavascriptInterface
    fun gotoKYCPage(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                val pageName: String? = data["pageName"] as String?
                val OCR: Any? = data["OCR"]
                // The OCR object is round-tripped through JSON into an OCREntity. Its absence
                // gives null, which is passed on.
                val ocrEntity: OCREntity? = OCR?.run {
                    JsonUtils.fromJson(
                        JsonUtils.toJson(this),
                        OCREntity::class.java
                    )
                }
                Timber.i("JSBridge gotoKYCPage Value: $data")
                // The callback receives the handler and answers the page.
                jsBridgeCallBack.gotoKycPage(pageName, ocrEntity, handler)
            } else {
                Timber.w("JSBridge gotoKYCPage Warning: value is not a JSONObject")
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    @JavascriptInterface
    fun fetchAddressFieldInfo(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            // The value is ignored. The answer comes from the callback: a JSONObject of the
            // returned map, or null when nothing came back.
            MethodEvent.fetchAddressFieldInfo { flutterObject ->
                handler.complete(if (flutterObject != null) JSONObject(flutterObject) else null)
            }
        }
    }

    @JavascriptInterface
    fun submitAddressResult(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                // The parsed map is forwarded to MethodEvent. The handler is answered with no
                // value in both branches.
                val result = GsonUtils.fromJson<HashMap<String, Any>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                MethodEvent.submitAddressResult(result)
                handler.complete()
            } else {
                Timber.w("JSBridge submitAddressResult Warning: value is not a JSONObject")
                handler.complete()
            }
        }
    }

    @JavascriptInterface
    fun updateKYCUI(value: Any?, handler: CompletionHandler<Any?>) {
        // The raw value and the handler go to the callback on the main thread, and the callback
        // answers the page.
        scope().launch {
            jsBridgeCallBack.updateKycUi(value, handler)
        }
    }

    @JavascriptInterface
    fun startKYCProcess(value: Any?, handler: CompletionHandler<Any?>) {
        // The callback receives the unparsed value and the handler on the main thread.
        scope().launch {
            jsBridgeCallBack.startKycProcess(value, handler)
        }
    }

    @JavascriptInterface
    fun customNavigationBarStyle(value: Any?) {
        // Parsing happens inside the main-thread coroutine. A value that is not a JSONObject is
        // silently ignored.
        scope().launch {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                jsBridgeCallBack.customNavigationBarStyle(data)
            }
        }
    }

    @JavascriptInterface
    fun setLightStatusBar(value: Any?, handler: CompletionHandler<Any?>) {
        // The callback gets the raw value and must complete the handler.
        scope().launch {
            jsBridgeCallBack.setLightStatusBar(value, handler)
        }
    }

    @JavascriptInterface
    fun setNavigationBarVisible(value: Any?, handler: CompletionHandler<Any?>) {
        // Passed to the callback unchanged on the main thread.
        scope().launch {
            jsBridgeCallBack.setNavigationBarVisible(value, handler)
        }
    }

    /**
     * The handler is not used here. The page learns what the user chose only through the
     * JavaScript callback that handleAlert may invoke.
     */
    @JavascriptInterface
    open fun showAlert(value: Any?, handler: CompletionHandler<Any?>) {
        scope().launch {
            jsBridgeCallBack.showAlert(value) { action ->
                handleAlert(action)
            }
        }
    }

    @JavascriptInterface
    fun setTabbarNotificationState(value: Any?) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                Timber.i("JSBridge setTabbarNotificationState Value: $data")
                // Both fields must be present: a non-empty tabName and a boolean showNotification.
                // If either is missing, nothing changes.
                val tabName = data["tabName"] as? String
                val showNotification = data["showNotification"] as? Boolean
                if (!tabName.isNullOrEmpty() && showNotification != null) {
                    jsBridgeCallBack.setTabNotificationState(tabName, showNotification)
                }
            } else {
                Timber.w("JSBridge setTabbarNotificationState Warning: value is not a JSONObject")
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    @JavascriptInterface
    fun openKycFlow(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            // Parse failures fall back to an empty map rather than aborting, so the flow still
            // opens with every field null.
            val data = try {
                GsonUtils.getGson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
            } catch (t: Throwable) {
                null
            } ?: emptyMap()

            Timber.i("JSBridge openKycFlow Value: $data")

            val isCloseContainerPage = data["isCloseContainerPage"] as? Boolean
            val redirectUrl = data["redirectUrl"] as? String
            val businessLine = data["businessLine"] as? String
            val entryPoint = data["entryPoint"] as? String
            val applyId = data["applyId"] as? String
            val referenceId = data["referenceId"] as? String
            scope().launch {
                // The separate fields and the whole data map are both passed on, so the callback
                // can read keys not extracted here.
                jsBridgeCallBack.openKycFlow(
                    businessLine,
                    entryPoint,
                    applyId,
                    referenceId,
                    redirectUrl,
                    isCloseContainerPage,
                    data,
                    handler
                )
            }
        } else {
            // Bad input is answered false right away.
            handler.complete(false)
            Timber.e("JSBridge openKycFlow Warning: value is not a JSONObject")
        }
    }

    @JavascriptInterface
    fun mediaQuery(value: Any?, handler: CompletionHandler<Any?>) {
        // Measured on the current top activity, which may differ from the host context.
        val result = MediaQuery.of(ActivityUtils.getTopActivity()).query().toMap()
        handler.complete(JSONObject(result))
    }

    @JavascriptInterface
    fun popupAutoFill(args: Any): Any? {
        // Posts the event for any subscriber and returns null synchronously. The argument is
        // ignored.
        EventBus.getDefault().post(ShowDeliveryPopupEvent())
        return null
    }

    @JavascriptInterface
    fun fetchKYCModuleInfo(value: Any?, handler: CompletionHandler<Any?>) {
        scope().launch {
            kotlin.runCatching {
                // The KYC module info is serialised to JSON and re-parsed into a JSONObject for
                // the page. Any failure is logged and answered null.
                val kycData = jsBridgeCallBack.getKycModuleInfo()
                Timber.i("JSBridge--fetchKYCModuleInfo: ${JsonUtils.toJson(kycData)}")
                handler.complete(JSONObject(JsonUtils.toJson(kycData)))
            }.onFailure {
                Timber.e(it)
                handler.complete(null)
            }
        }
    }

    @JavascriptInterface
    fun submitKYCModuleSuccess(value: Any?, handler: CompletionHandler<Any?>) {
        scope().launch {
            // The callback receives the raw value and handler on the main thread.
            jsBridgeCallBack.submitKycModuleSuccess(value, handler)
        }
    }

    @JavascriptInterface
    fun submitKYCModuleError(value: Any?, handler: CompletionHandler<Any?>) {
        scope().launch {
            // The callback receives the raw value and handler on the main thread, the same as the
            // success path.
            jsBridgeCallBack.submitKycModuleError(value, handler)
        }
    }

    @JavascriptInterface
    fun requestPermissionList(value: Any?, handler: CompletionHandler<Any?>) {
        context.lifecycleScope.launch {
            // The raw value and handler are passed on, and the callback completes the handler.
            jsBridgeCallBack.requestPermissionList(value, handler)
        }
    }

    @JavascriptInterface
    fun updateOfflinePackage(data: Any?, handler: CompletionHandler<Any?>) {
    }

    @JavascriptInterface
    fun showToast(value: Any?, handler: CompletionHandler<Any?>) {
        try {
            Timber.i("JSBridge--showToast: $value")
            // The payload is parsed into ShowToastRequest, and its content and type are shown.
            // Parse or display errors are only logged, and the handler is completed either way.
            val type = GsonUtils.getGson().fromJson<ShowToastRequest>(
                value.toString(),
                object : TypeToken<ShowToastRequest>() {}.type
            )
            ToastUtils.showToast(type.content, type.type)
        } catch (t: Throwable) {
            Timber.i("JSBridge--showToast error: $t")
        }
        handler.complete()
    }

    @JavascriptInterface
    fun readContacts(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            // The callback gets only the handler and answers with the contacts result.
            jsBridgeCallBack.readContacts(handler)
        }
    }

    @JavascriptInterface
    fun getPaymentMethodConfig(data: Any?, handler: CompletionHandler<Any?>) {
        context.lifecycleScope.launch {
            // The raw data and the handler go to the callback on the main thread.
            jsBridgeCallBack.getPaymentMethodConfig(data, handler)
        }
    }

    @JavascriptInterface
    fun goToAlternativePage(data: Any?, handler: CompletionHandler<Any?>) {
        Timber.i("JSBridge getGlobalConfig")
        // Any failure in the callback is logged. The handler is not completed here.
        scope().launch {
            runCatching {
                jsBridgeCallBack.goToAlternativePage()
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    @JavascriptInterface
    fun exitApp(value: Any?, handler: CompletionHandler<Any?>) {
        // Exits the whole app from the main thread. The handler is never answered.
        scope().launch {
            AppUtils.exitApp()
        }
    }

    @JavascriptInterface
    fun triggerEvent(request: Any?) {
        runCatching {
            val params: Map<String, Any> = GsonUtils.getGson().fromJson(
                request.toString(),
                object : TypeToken<Map<String, Any>>() {}.type
            )
            // Only the "sms_collect" event does anything: it reports device info for the SMS
            // scene. Parse errors and other event names are ignored silently.
            if ("sms_collect" == params["event"] as String?) {
                context.lifecycleScope.launch {
                    deviceInfoService.reportDeviceInfo(
                        DeviceInfoService.SCENE_SMS
                    )
                }
            }
        }
    }

    @JavascriptInterface
    fun trackMoEngageEvent(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                val eventName = data["eventName"] as? String
                val properties = data["properties"] as? Map<String, Any>
                Timber.w("JSBridge trackMoEngageEvent eventName: $eventName properties: $properties")
                // A missing or empty eventName is answered with a warning string. After a
                // successful track, nothing completes the handler.
                if (eventName.isNullOrEmpty()) {
                    handler.complete("JSBridge trackMoEngageEvent Warning: eventName is null")
                    return@runCatching
                }
                moEngageManager.trackEvent(
                    eventName,
                    properties
                )
            } else {
                Timber.w("JSBridge trackMoEngageEvent Warning: value is not a JSONObject")
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    @JavascriptInterface
    fun trackingEvent(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge trackingEvent Value: $data")
            // The parsed map and the handler go to the callback, which answers the page.
            jsBridgeCallBack.trackingEvent(data, handler)
        } else {
            Timber.w("JSBridge trackingEvent Warning: value is not a JSONObject")
        }
    }

    @JavascriptInterface
    fun transferFile(value: Any?, handler: CompletionHandler<Any?>) {
        try {
            if (value is JSONObject) {
                val data = Gson().fromJson<TransferFileRequest>(
                    value.toString(),
                    object : TypeToken<TransferFileRequest>() {}.type
                )
                // The transfer runs on IO, and the handler is completed from that background
                // coroutine.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    val transferFile = uploadFileDelegate.transferFile(data)
                    // Success returns the delegate's data. Failure keeps the native code but
                    // replaces the body with an ApiResponse whose two UNKNOWN_ERROR strings and
                    // null payload are fixed here. The uuid and mimeType from the request are
                    // echoed back in both cases.
                    val result = when (transferFile) {
                        is CallResult.Success -> mapOf(
                            "nativeCode" to transferFile.nativeCode,
                            "uuid" to data.uuid,
                            "mimeType" to data.mimeType,
                            "resultJSON" to transferFile.data
                        )
                        is CallResult.Failure -> mapOf(
                            "nativeCode" to transferFile.nativeCode,
                            "uuid" to data.uuid,
                            "mimeType" to data.mimeType,
                            "resultJSON" to ApiResponse<Any>("UNKNOWN_ERROR", "UNKNOWN_ERROR", null)
                        )
                    }
                    // The result is serialised to JSON and re-parsed, so nested objects such as
                    // ApiResponse reach the page as JSON objects.
                    handler.complete(JSONObject(JsonUtils.toJson(result)))
                }
            } else {
                handler.complete(null)
                Timber.w("JSBridge transferFile Warning: value is not a JSONObject")
            }
        } catch (e: Exception) {
            handler.complete(null)
            Timber.e(e)
        }
    }

    @JavascriptInterface
    fun triggerIVS(paramsJson: Any?, handler: CompletionHandler<Any?>) {
        scope().launch {
            // The unparsed params and the handler are handed to the callback on the main thread.
            jsBridgeCallBack.triggerIvs(paramsJson, handler)
        }
    }

    @JavascriptInterface
    fun popUpKeyboard(value: Any?) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.i("JSBridge refer Value: $data")
            // Any value other than a JSON boolean counts as true. For example, {} or {"enable":
            // "no"} shows the keyboard, and only {"enable": false} hides it.
            val enable = data["enable"] as? Boolean ?: true
            try {
                if (enable) {
                    KeyboardUtils.showSoftInput()
                } else {
                    KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e(e.message)
            }
        } else {
            Timber.w("JSBridge popUpKeyboard Warning: value is not a JSONObject")
        }
    }

    @JavascriptInterface
    fun goBack(value: Any?, handler: CompletionHandler<Any?>) {
        scope().launch {
            // Goes back in the web history first. Only when there is none does it close the page.
            // The handler is completed after either step.
            if (webView.canGoBack()) {
                webView.goBack()
            } else jsBridgeCallBack.closePage(null)
            handler.complete()
        }
    }

    @JavascriptInterface
    fun loadCompleted(value: Any?, handler: CompletionHandler<Any?>) {
        // The page is answered "Completed" before the callback is told that loading finished.
        handler.complete("Completed")
        jsBridgeCallBack.onLoadCompleted()
    }

    @JavascriptInterface
    fun openRouter(routPath: Any?, handler: CompletionHandler<Any?>) {
        if (routPath != null) {
            runCatching {
                // Only the "readContract" route is handled. Its arguments are read from the key
                // "argments" exactly as spelled. Other routes and missing arguments give nothing
                // back.
                if (routPath is JSONObject && routPath.optString("routPath") == "readContract") {
                    val arguments = routPath.optJSONObject("argments")
                    if (arguments != null) {
                        // Prefer the host page, fall back to the top activity
                        val activity = jsBridgeCallBack.getHostActivity() ?: ActivityUtils.getTopActivity()
                        if (activity is FragmentActivity) {
                            // launchWhenStarted holds the contract reading until the activity is
                            // at least started. ContractReader receives the handler and answers
                            // the page.
                            activity.lifecycleScope.launchWhenStarted {
                                ContractReader.read(activity, arguments, handler)
                            }
                        }
                    }
                }
            }
        }
    }

}
