/*
 * Exposes native functions to the page loaded in a DWebView, and lets native code call handlers
 * back into that page. Most @JavascriptInterface methods take the page's argument, usually a
 * JSONObject, and turn it into a HashMap with Gson. They then either answer at once through the
 * CompletionHandler or pass the work, often with the handler, to jsBridgeCallBack,
 * deepLinkHandler, MMKV storage, analytics or the top-level Task helpers. Work that touches the UI
 * is launched on the main thread, and deep links and device uploads run on GlobalScope with the IO
 * dispatcher. Native-to-page calls such as onPause, onResume and alert callbacks go through
 * webView.callHandler.
 */
package com.briretia.paylater.widget.webview.common

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity

import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.event.MethodEvent
import com.briretia.commonbiz.network.JSAlertAction
import com.briretia.commonbiz.network.OfflineTimePicker
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.EventTracker
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.toLanguageCode as languageCode
import com.briretia.core.deeplink.DeepLinkParseResult
import com.briretia.core.events.ShowDeliveryPopupEvent
import com.briretia.core.service.IMobileService
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.MediaQuery
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.deeplink.mainScope
import com.briretia.paylater.utils.TimePickerDialog2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.protobuf.InvalidProtocolBufferException

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import storage.MmkvManager

import org.json.JSONObject

import proto.ActionOuterClass
import proto.EventOuterClass

import share.ShareDialog

import timber.log.Timber

import webresult.WebResultHolder

import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * The class is open, so subclasses can override showAlert and the open dependency properties, and
 * the Task helpers receive this instance as an argument.
 */
open class CommonJSBridge(
    open val jsBridgeCallBack: JsBridgeCallBack,
    open val deepLinkHandler: DeepLinkHandler,
    open val webView: DWebView,
    open val globalConfigUtil: GlobalConfigUtil,
    open val appsFlyer: AppsFlyerService,
    open val deviceInfoService: DeviceInfoService,
    open val iMobileService: IMobileService,
    private val userRepo: UserRepo,
    val context: FragmentActivity
) {

    /**
     * Runs the action picked in an alert from showAlert. A "close" type closes the page first, and
     * then, if a callback name is set, that page handler is called. Both steps can run for one
     * action. For example, {type:"close", callback:"onOk", params:{a:1}} closes the page and then
     * calls onOk with [{"a":1}]. If params is null, the handler is called with no arguments.
     */
    private fun executeAlertAction(action: JSAlertAction) {
        if (action.type == "close") jsBridgeCallBack.closeWithResult()
        if (action.callback?.isNotEmpty() == true) {
            val values = action.params?.let {
                // The params go through JsonUtils.toJson so that any object shape becomes a single
                // JSONObject inside the argument array.
                arrayOf(JSONObject(JsonUtils.toJson(action.params)))
            }
            webView.callHandler(action.callback, values)
        }
    }

    fun notifyPause() {
        // Calls the page's onPause handler with no arguments.
        webView.callHandler("onPause", null)
    }

    /**
     * A non-null value must be a JSON object string, because JSONObject parses it. A null value
     * calls onResume with no arguments.
     */
    fun notifyResume(value: String?) {
        webView.callHandler("onResume", value?.let {
            arrayOf(JSONObject(it))
        })
    }

    /**
     * Measures the current top activity, not necessarily the one that owns this bridge, and
     * answers synchronously on the calling thread.
     */
    @JavascriptInterface
    fun mediaQuery(value: Any?, handler: CompletionHandler<JSONObject>) {
        val activity = ActivityUtils.getTopActivity()
        val info = MediaQuery.of(activity).query().toMap()
        handler.complete(JSONObject(info))
    }

    /**
     * Has no handler, so the page gets no reply. The work moves to the main thread because
     * JavascriptInterface calls arrive off it.
     */
    @JavascriptInterface
    fun customNavigationBarStyle(value: Any?) {
        MainScope().launch {
            customNavigationBarStyleTask(value, this@CommonJSBridge)
        }
    }

    @JavascriptInterface
    fun setNavigationBarVisible(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            setNavigationBarVisibleTask(value, this@CommonJSBridge, handler)
        }
    }

    /**
     * WebView navigation has to run on the UI thread. If there is history, the page goes back.
     * Otherwise the host closes with a null result. Either way the handler completes afterwards.
     */
    @JavascriptInterface
    fun goBack(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                jsBridgeCallBack.closeWithResult(null)
            }
            handler.complete()
        }
    }

    /**
     * A JSONObject is stored twice: as a raw string in WebResultHolder and as a Gson map in the
     * Bundle under "value". Gson reads JSON numbers into Any as Double, so {"n":1} arrives as
     * {n=1.0}. Any other argument type closes the page with a null result.
     */
    @JavascriptInterface
    fun close(value: Any?) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge Close Value: $jsonMap")
            WebResultHolder.getInstance().setResult(value.toString())
            val bundle = Bundle()
            bundle.putSerializable("value", jsonMap)
            jsBridgeCallBack.closeWithResult(bundle)
        } else {
            Timber.w("JSBridge Close Warning: value is not a JSONObject")
            jsBridgeCallBack.closeWithResult(null)
        }
    }

    @JavascriptInterface
    fun exitApp(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            exitAppTask()
        }
    }

    /**
     * Replies "Completed" to the page before it notifies jsBridgeCallBack.
     */
    @JavascriptInterface
    fun loadCompleted(value: Any?, handler: CompletionHandler<Any?>) {
        handler.complete("Completed")
        jsBridgeCallBack.loadCompleted()
    }

    /**
     * Builds a flat map from Build fields, DeviceUtils and bridge config. The map has fixed values
     * for "os", "androidId" and "projectName". The language comes from the current locale through
     * toLanguageCode, and the status bar height is sent as a string.
     */
    @JavascriptInterface
    fun deviceInfo(value: Any?, handler: CompletionHandler<JSONObject>) {
        val info = mapOf(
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
            "language" to languageCode(BridgeManager.instance.localeConfig.getCurrentLocale()),
            "projectName" to "aaclub_flutter_app",
            "deviceId" to DeviceUtils.getDeviceId(),
            "appVersion" to DeviceUtils.getAppVersion(Utils.getApp()),
            "osVersion" to DeviceUtils.getOsVersion(),
            "statusBarHeight" to globalConfigUtil.getStatusBarHeight().toString(),
            "pageSessionId" to jsBridgeCallBack.pageSessionId(),
            "capabilities" to BridgeManager.instance.config.capabilities()
        )
        handler.complete(JSONObject(info))
    }

    @JavascriptInterface
    fun updateOfflinePackage(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
    }

    /**
     * Delegates to handleIvsTask on the main thread, and that task owns the handler.
     */
    @JavascriptInterface
    fun handleIVS(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            handleIvsTask(value, this@CommonJSBridge, handler)
        }
    }

    /**
     * Delegates to updateKycUiTask on the main thread, passing the handler on.
     */
    @JavascriptInterface
    fun updateKYCUI(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            updateKycUiTask(value, handler, this@CommonJSBridge)
        }
    }

    /**
     * The store is chosen by whether the key contains "logoutClear" anywhere. For example,
     * "a_logoutClear_b" goes to the logout-clear store and "token" goes to the general store.
     * setStoreValue and removeStoreValue use the same rule, so changing it in one place makes
     * reads and writes go to different stores.
     */
    @JavascriptInterface
    fun getStoreValue(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.d("JSBridge refer Value: $jsonMap")
            // A missing or non-string key becomes the empty string.
            val key = jsonMap["key"] as? String ?: ""
            val content = if (key.contains("logoutClear")) {
                MmkvManager.getInstance().getMmkv("name_js_bridge_store_logout_clear")
            } else {
                MmkvManager.getInstance().getMmkv("name_js_bridge_store")
            }.getString(key)
            // A missing entry is returned as "" rather than null.
            handler.complete(content ?: "")
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete("")
        }
    }

    @JavascriptInterface
    fun setStoreValue(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge refer Value: $jsonMap")
            val key = jsonMap["key"] as? String ?: ""
            // The handler receives whatever putString returns for the chosen store.
            val newValue = jsonMap["value"] as String? ?: ""
            val cacheName = if (key.contains("logoutClear")) {
                MmkvManager.getInstance().getMmkv("name_js_bridge_store_logout_clear")
            } else {
                MmkvManager.getInstance().getMmkv("name_js_bridge_store")
            }
            handler.complete(cacheName.putString(key, newValue))
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    /**
     * Completes true after the remove, whether or not the key existed.
     */
    @JavascriptInterface
    fun removeStoreValue(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge refer Value: $jsonMap")
            val key = jsonMap["key"] as? String ?: ""
            val cacheName = if (key.contains("logoutClear")) {
                MmkvManager.getInstance().getMmkv("name_js_bridge_store_logout_clear")
            } else {
                MmkvManager.getInstance().getMmkv("name_js_bridge_store")
            }
            cacheName.remove(key)
            handler.complete(true)
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    /**
     * The handler is passed on, so jsBridgeCallBack is responsible for answering the page.
     */
    @JavascriptInterface
    fun proxyRequest(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge proxyRequest Value: $jsonMap")
            jsBridgeCallBack.proxyRequest(
                jsonMap,
                handler
            )
        } else {
            Timber.w("JSBridge proxyRequest Warning: value is not a JSONObject")
        }
    }

    /**
     * Answers true only when deepLinkHandler classifies the URI as CAN_HANDLE. A missing
     * deeplinkUrl is parsed as an empty Uri.
     */
    @JavascriptInterface
    fun canHandleDeepLink(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge refer Value: $jsonMap")
            val uri = Uri.parse(jsonMap["deeplinkUrl"] as String? ?: "")
            handler.complete(
                deepLinkHandler.checkParseResult(
                    uri
                ) == DeepLinkParseResult.CAN_HANDLE
            )
        } else {
            Timber.w("JSBridge setLightStatusBar Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun retakeOCR(value: Any?, handler: CompletionHandler<Any?>) {
        // If retakeOCR throws, runCatching discards the exception and true is not sent.
        runCatching {
            jsBridgeCallBack.retakeOCR()
            handler.complete(true)
        }
    }

    /**
     * The handler is passed on, so jsBridgeCallBack answers the page once binding finishes.
     */
    @JavascriptInterface
    fun bindEmail(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            jsBridgeCallBack.bindEmail(handler)
        }
    }

    /**
     * Delegates to submitKycModuleErrorTask on the main thread.
     */
    @JavascriptInterface
    fun submitKYCModuleError(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            submitKycModuleErrorTask(value, this@CommonJSBridge, handler)
        }
    }

    /**
     * The object from kycModuleInfo is serialized with JsonUtils and parsed back into a
     * JSONObject. Any failure is discarded by runCatching.
     */
    @JavascriptInterface
    fun fetchKYCModuleInfo(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        MainScope().launch {
            runCatching {
                handler.complete(JSONObject(JsonUtils.toJson(jsBridgeCallBack.kycModuleInfo())))
            }
        }
    }

    /**
     * Delegates to submitKycModuleSuccessTask on the main thread.
     */
    @JavascriptInterface
    fun submitKYCModuleSuccess(value: Any?, handler: CompletionHandler<Any?>) {
        MainScope().launch {
            submitKycModuleSuccessTask(value, this@CommonJSBridge, handler)
        }
    }

    /**
     * The handler is passed on, so jsBridgeCallBack answers the page with the contacts result.
     */
    @JavascriptInterface
    fun readContacts(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            jsBridgeCallBack.readContacts(handler)
        }
    }

    @JavascriptInterface
    fun fetchAddressFieldInfo(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            // MethodEvent answers asynchronously, and its result is forwarded to the page
            // unchanged.
            MethodEvent.fetchAddressFieldInfo { result -> handler.complete(result) }
        }
    }

    /**
     * Both branches complete the handler with no value, so the page cannot tell whether the
     * address was forwarded.
     */
    @JavascriptInterface
    fun submitAddressResult(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val jsonMap = GsonUtils.fromJson<java.util.HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
                MethodEvent.submitAddressResult(jsonMap)
                handler.complete()
            } else {
                Timber.w("JSBridge submitAddressResult Warning: value is not a JSONObject")
                handler.complete()
            }
        }
    }

    /**
     * Opens the share dialog with the description and URL and tracks InviteFriendsClick with the
     * URL. Missing fields become "". The handler completes in every case, including when the
     * argument is not a JSONObject.
     */
    @JavascriptInterface
    fun share(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge share Value: $jsonMap")
            val description = jsonMap["description"] as String? ?: ""
            val url = jsonMap["url"] as String? ?: ""
            ShareDialog.show(context.supportFragmentManager, ShareDialog.ShareParams(1, description, url))
            Analytics.track(
                ActionOuterClass.Action.InviteFriendsClick,
                params = mapOf("url" to url)
            )
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }
        handler.complete()
    }

    /**
     * When "finish" is true, for example {"link":"x","finish":true}, the page closes before the
     * link is handled. Deep link handling runs on GlobalScope with IO, so it outlives the page.
     * The handler completes right away, before handling finishes.
     */
    @JavascriptInterface
    fun openLink(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.d("JSBridge share Value: $jsonMap")
            val link = jsonMap["link"] as String? ?: ""
            val finish = jsonMap["finish"] as? Boolean ?: false
            if (finish) {
                jsBridgeCallBack.closeWithResult()
            }
            GlobalScope.launch(Dispatchers.IO) {
                deepLinkHandler.handleStringUrl(link)
            }
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }
        handler.complete()
    }

    /**
     * "base64Str" holds a Base64 (NO_WRAP) encoded EventPackage protobuf. Every event in it is
     * tracked with the package's device appVersion and projectName. "immediately" defaults to
     * false.
     */
    @JavascriptInterface
    fun sendEventTrack(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        runCatching {
            if (value is JSONObject) {
                val json = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                val base64Str = json["base64Str"] as? String
                val immediately = json["immediately"] as? Boolean ?: false
                // A missing base64Str makes Base64.decode throw. That failure, like bad Base64,
                // reaches onFailure and answers false without the protobuf error report.
                val eventPackage = EventOuterClass.EventPackage.parseFrom(
                    Base64.decode(
                        base64Str,
                        Base64.NO_WRAP
                    )
                )
                eventPackage.eventsList.forEach {
                    EventTracker.getInstance().trackEvent(
                        it, immediately, eventPackage.device.appVersion, eventPackage.device.projectName
                    )
                }
                handler.complete(true)
            }
        }.onFailure {
            // Only protobuf parse failures are sent to analytics as a debug event and to
            // iMobileService.reportError. Every failure answers false.
            if (it is InvalidProtocolBufferException) {
                Analytics.track(
                    ActionOuterClass.Action.ATOME_APP_DEBUG,
                    params = mapOf(
                        "type" to "redirect_web_event", "errorMessage" to it.message
                    )
                )
                iMobileService.reportError(it)
            }
            handler.complete(false)
        }
    }

    /**
     * The parsed map goes to makeCallTask on the shared mainScope imported from the deeplink
     * package, not on a fresh MainScope.
     */
    @JavascriptInterface
    fun makeCall(value: Any?, handler: CompletionHandler<Any?>) {
        runCatching {
            if (value is JSONObject) {
                val map = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(),
                    object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                mainScope.launch {
                    makeCallTask(map)
                }
            }
        }
    }

    /**
     * Sends an AppsFlyer event only when "eventName" is a string. Missing or non-map "values"
     * become an empty map. Any exception is logged and discarded.
     */
    @JavascriptInterface
    fun trackAppsflyerEvent(value: Any?) {
        try {
            if (value is JSONObject) {
                val eventMap = Gson().fromJson<HashMap<String, Any?>>(
                    value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                Timber.d("JSBridge refer Value: $eventMap")
                val eventName = eventMap["eventName"] as? String
                val eventValues = eventMap["values"] as? Map<String, Any?>
                Timber.d("trackAppsflyerEvent: eventName = $eventName, params = $eventValues")
                if (eventName != null) {
                    appsFlyer.trackEvent(context, eventName, eventValues ?: emptyMap())
                }
            } else {
                Timber.w("JSBridge trackAppsflyerEvent Warning: value is not a JSONObject")
            }
        } catch (ignore: Exception) {
            Timber.e(ignore)
        }
    }

    /**
     * The handler is passed on, so jsBridgeCallBack answers the page.
     */
    @JavascriptInterface
    fun trackingEvent(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge trackingEvent Value: $jsonMap")
            jsBridgeCallBack.trackingEvent(jsonMap, handler)
        } else {
            Timber.w("JSBridge trackingEvent Warning: value is not a JSONObject")
        }
    }

    /**
     * A missing "enabled" flag turns the back hook off. The handler completes whatever the
     * argument is.
     */
    @JavascriptInterface
    fun setBackHook(value: Any?, handler: CompletionHandler<Any?>) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(
                value.toString(),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            Timber.d("JSBridge setBackHook Value: $jsonMap")
            jsBridgeCallBack.setBackHook(jsonMap["enabled"] as Boolean? ?: false)
        } else {
            Timber.w("JSBridge setBackHook Warning: value is not a JSONObject")
        }
        handler.complete()
    }

    /**
     * Delegates to setLightStatusBarTask on the main thread.
     */
    @JavascriptInterface
    fun setLightStatusBar(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        MainScope().launch {
            setLightStatusBarTask(value, handler, this@CommonJSBridge)
        }
    }

    /**
     * Ignores its argument, posts ShowDeliveryPopupEvent on the default EventBus and returns null
     * synchronously.
     */
    @JavascriptInterface
    fun popupAutoFill(args: Any): Any? {
        EventBus.getDefault().post(ShowDeliveryPopupEvent())
        return null
    }

    /**
     * A missing "enable" flag defaults to true and shows the keyboard. Hiding targets the current
     * top activity. Keyboard errors are logged and discarded.
     */
    @JavascriptInterface
    fun popUpKeyboard(value: Any?) {
        if (value is JSONObject) {
            val jsonMap = Gson().fromJson<HashMap<String, Any?>>(value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type)
            Timber.d("JSBridge refer Value: $jsonMap")
            val enable = jsonMap["enable"] as? Boolean ?: true
            try {
                if (enable) {
                    KeyboardUtils.showSoftInput()
                } else {
                    KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.i(e.message)
            }
        } else {
            Timber.w("JSBridge popUpKeyboard Warning: value is not a JSONObject")
        }
    }

    /**
     * Open so subclasses can replace it. Buttons chosen in the alert come back through
     * executeAlertAction.
     */
    @JavascriptInterface
    open fun showAlert(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        MainScope().launch {
            showAlertTask(value, this@CommonJSBridge) { executeAlertAction(it) }
        }
    }

    /**
     * The JSON is mapped onto OfflineTimePicker. The dialog is built on the main thread with
     * fieldName defaulting to "". The selection goes to the handler that timePickerHandler builds
     * from the picker and this bridge.
     */
    @JavascriptInterface
    fun showPicker(
        value: Any?, handler: CompletionHandler<Any?>
    ) {
        runCatching {
            if (value is JSONObject) {
                val offlineTimePicker = Gson().fromJson<OfflineTimePicker?>(
                    value.toString(),
                    object : TypeToken<OfflineTimePicker?>() {}.type
                )
                Timber.d("JSBridge--showPicker: $offlineTimePicker")
                MainScope().launch {
                    runCatching {
                        TimePickerDialog2(
                            context,
                            offlineTimePicker?.fieldName ?: "",
                            offlineTimePicker,
                            timePickerHandler(offlineTimePicker, this@CommonJSBridge)
                        ).show()
                    }.onFailure { Timber.e(it) }
                }
            } else {
                Timber.w("JSBridge share Warning: value is not a JSONObject")
            }
        }
    }

    /**
     * Passes true only for a Boolean true. Values such as "true" or 1 pass false.
     */
    @JavascriptInterface
    fun termsResult(value: Any?) {
        try {
            jsBridgeCallBack.termsResult(value is Boolean && value)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * "eventType" is required, and without it the handler gets false. "eventId" may be null. The
     * upload runs on GlobalScope with IO, and its callback result is sent to the page.
     */
    @JavascriptInterface
    fun uploadDeviceInfo(
        value: Any?,
        handler: CompletionHandler<Any?>
    ) {
        runCatching {
            if (value is JSONObject) {
                val eventMap = GsonUtils.fromJson<HashMap<String, Any?>>(
                    value.toString(), object : TypeToken<HashMap<String, Any?>>() {}.type
                )
                Timber.d("JSBridge refer Value: $eventMap")
                val eventType = eventMap["eventType"] as? String
                val eventId = eventMap["eventId"] as? String
                if (eventType == null) {
                    Timber.w("JSBridge uploadDeviceInfo Warning: eventType cannot be null")
                    handler.complete(false)
                    return@runCatching
                }
                GlobalScope.launch(Dispatchers.IO) {
                    deviceInfoService.uploadDeviceInfo(eventType, eventId) { result -> handler.complete(result) }
                }
            } else {
                Timber.w("JSBridge uploadDeviceInfo Warning: value is not a JSONObject")
                handler.complete(false)
            }
        }
    }

    /**
     * Answers synchronously with the user's fields as a JSONObject, or null when there is no user
     * or conversion throws.
     */
    @JavascriptInterface
    fun getUserInfo(value: Any?): Any? {
        try {
            val userInfo = userRepo.getUserInfo()
            userInfo?.let {
                return JSONObject(userInfo.convertToMap())
            } ?: kotlin.run {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.i(e.message)
        }
        return null
    }


    private suspend fun uploadDeviceInfoDone(handler: CompletionHandler<Any>) {
        //暂无需处理
        handler.complete(true)
    }

    /**
     * On the JVM the suspend modifier adds a Continuation parameter, so this overload has three
     * parameters and differs from the two-parameter updateKYCUI above.
     */
    @JavascriptInterface
    suspend fun updateKYCUI(msg: Any, handler: CompletionHandler<Any>) {
        try {
            if (msg is JSONObject) {
                val map: HashMap<String, String> = Gson().fromJson(
                    msg.toString(),
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
                Timber.e("JSBridge--updateKYCUI: $map")
                // Absent flags default to "1". The values are parsed as ints only after the
                // handler has answered.
                val showTopProgress = map["showTopProgress"] ?: "1"
                val showNavigationBar = map["showNavigationBar"] ?: "1"
                // The page receives true before the flags are parsed and applied.
                handler.complete(true)
                jsBridgeCallBack.updateKycUi(
                    showTopProgress.toInt(),
                    showNavigationBar.toInt()
                )
            } else {
                Timber.w("JSBridge share Warning: value is not a JSONObject")
                handler.complete(false)
            }
        } catch (e: Throwable) {
            //防止java.lang.NumberFormatException,异常时不对kyc的UI做变更
        }
    }
}
