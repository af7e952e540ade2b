/*
 * Exposes native operations to pages loaded in a DSBridge DWebView, and pushes lifecycle events
 * back to those pages. Each method marked @JavascriptInterface can be called from page script and
 * receives its argument as a JSONObject; any other argument is logged and rejected. It answers
 * either through a CompletionHandler or through a direct return value. Most methods turn the
 * argument into a HashMap using Gson and one of the TypeToken subclasses at the end of the class,
 * then pass the work to the hosting WebViewActivity, the deep link handler, MMKV stores, analytics
 * or device services. Bridge calls arrive on a WebView background thread, so work on views or the
 * window is moved to the main thread with runOnUiThread, lifecycleScope or a main coroutine scope,
 * while native-to-page calls go through webView.callHandler.
 */
package com.briretia.paylater.widget.webview

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import c5.ShareDialog
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.event.MethodEvent
import com.briretia.commonbiz.network.JSAlertAction
import com.briretia.commonbiz.network.JSAlertData
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.EventTracker
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.LanguageUtils
import com.briretia.core.deeplink.DeepLinkParseResult
import com.briretia.core.events.ShowDeliveryPopupEvent
import com.briretia.core.service.IMobileService
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ScreenUtils
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.deeplink.mainScope
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JSONUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.protobuf.InvalidProtocolBufferException
import logging.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import proto.ActionOuterClass
import proto.EventOuterClass
import storage.MmkvManager
import timber.log.Timber
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Every collaborator is passed in by the caller, and the class keeps no mutable state of its own.
 * The properties, and showAlert, are open so that a subclass can override them.
 */
open class JSBridge(
    open val activity: WebViewActivity,
    open val deepLinkHandler: DeepLinkHandler,
    open val webView: DWebView,
    open val globalConfigUtil: GlobalConfigUtil,
    open val appsFlyer: AppsFlyerService,
    open val deviceInfoService: DeviceInfoService,
    open val iMobileService: IMobileService,
) {

    @JavascriptInterface
    fun mediaQuery(value: Any?, handler: CompletionHandler<JSONObject>) {
        // The map that ScreenUtils produces for this activity is wrapped in a JSONObject and sent
        // to the page without changes.
        val map = ScreenUtils.get(activity).get().get()
        handler.complete(JSONObject(map))
    }

    @JavascriptInterface
    fun deviceInfo(value: Any?, handler: CompletionHandler<JSONObject>) {
        // Builds a flat JSON snapshot on every call, with nothing cached. It combines Build
        // constants, DeviceUtils values, the current locale converted by LanguageUtils, the
        // capability set serialised to a string, the status bar height as a string, and the
        // activity's page session id.
        handler.complete(JSONObject(mapOf(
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
            "language" to LanguageUtils.convert(AppBridge.config.current().locale()),
            "projectName" to "aaclub_flutter_app",
            "deviceId" to DeviceUtils.getDeviceId(),
            "appVersion" to DeviceUtils.getAppVersion(Utils.getApp()),
            "osVersion" to DeviceUtils.getOsVersion(),
            "statusBarHeight" to globalConfigUtil.getStatusBarHeight().toString(),
            "pageSessionId" to activity.pageSessionId(),
            "capabilities" to AppBridge.config.capabilities().toJsonString()
        )))
    }

    @JavascriptInterface
    fun goBack(value: Any?, handler: CompletionHandler<Any>) {
        // WebView navigation has to run on the main thread. The handler completes inside the same
        // block, so the page gets its answer only after the back step or the finish has been
        // issued.
        activity.runOnUiThread {
            // Page history is used first. The activity closes with a null result only when there
            // is no history left to pop.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity.finishWithResult(null)
            }
            handler.complete()
        }
    }

    @JavascriptInterface
    fun setBackHook(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {

            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), SetBackHookMapType().type)
            Timber.d("JSBridge setBackHook Value: $data")
            // When the enabled key is missing the hook is turned off, so an argument of {}
            // disables it.
            val enabled = data["enabled"] as Boolean? ?: false
            activity.setBackHookEnabled(enabled)
        } else {
            Timber.w("JSBridge setBackHook Warning: value is not a JSONObject")
        }
        // The handler completes even when the argument is not a JSONObject, so the page always
        // gets an answer to this call.
        handler.complete()
    }

    @JavascriptInterface
    fun setStoreValue(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data =
                Gson().fromJson<HashMap<*, *>>(value.toString(), SetStoreValueMapType().type)
            Timber.d("JSBridge refer Value: ${data.toString()}")
            // A missing or non-string key falls back to the empty string, and that value is used
            // as the key without further checks.
            val key = data["key"] as? String ?: ""
            val _value = data["value"] as String? ?: ""
            // Any key that contains the substring logoutClear is kept in its own named MMKV store.
            // getStoreValue and removeStoreValue use the same rule, so a key always resolves to
            // the same store. For example, "session_logoutClear" goes to
            // name_js_bridge_store_logout_clear, and "theme" goes to name_js_bridge_store.
            val storeName = if (key.contains("logoutClear")) "name_js_bridge_store_logout_clear" else "name_js_bridge_store"

            // The page receives whatever the store's put call returns.
            handler.complete(
                MmkvManager.getInstance().getMmkv(storeName).put(key, _value)
            )
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun getStoreValue(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data =
                Gson().fromJson<HashMap<*, *>>(value.toString(), GetStoreValueMapType().type)
            Timber.d("JSBridge refer Value: ${data.toString()}")
            val key = data["key"] as? String ?: ""
            // keys containing "logoutClear" are kept in a separate store
            val storeName = if (key.contains("logoutClear")) "name_js_bridge_store_logout_clear" else "name_js_bridge_store"
            // A key with no stored entry comes back as an empty string, so the page sees the same
            // answer for an absent key and for a key stored as empty.
            handler.complete(MmkvManager.getInstance().getMmkv(storeName).getString(key) ?: "")

        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete("")
        }
    }

    @JavascriptInterface
    fun removeStoreValue(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data =
                Gson().fromJson<HashMap<*, *>>(value.toString(), RemoveStoreValueMapType().type)
            Timber.d("JSBridge refer Value: ${data.toString()}")
            val key = data["key"] as? String ?: ""
            val storeName = if (key.contains("logoutClear")) "name_js_bridge_store_logout_clear" else "name_js_bridge_store"
            MmkvManager.getInstance().getMmkv(storeName).remove(key)
            // Answers true whether or not the key existed before the removal.
            handler.complete(true)
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun uploadDeviceInfo(value: Any?, handler: CompletionHandler<Any>) {
        // Any exception thrown while parsing is captured by runCatching and then discarded.
        runCatching {
            if (value is JSONObject) {

                val data =
                    GsonUtils.fromJson<HashMap<*, *>>(
                        value.toString(), UploadDeviceInfoMapType().type
                    )
                Timber.d("JSBridge refer Value: $data")

                // eventId is optional and is passed to the service as null when it is missing.
                val eventType = data["eventType"] as? String
                val eventId = data["eventId"] as? String
                if (eventType == null) {
                    Timber.w("JSBridge uploadDeviceInfo Warning: eventType cannot be null")
                    handler.complete(false)
                    // runCatching is inline, so this return leaves uploadDeviceInfo itself after
                    // the page has been answered with false.
                    return
                }
                // The upload runs in an IO coroutine. The page is answered with true only when the
                // service calls its completion lambda, not when the coroutine is launched.
                GlobalScope.launch(Dispatchers.IO) {
                    deviceInfoService.uploadDeviceInfo(eventType, eventId) {
                        handler.complete(true)
                    }
                }

            } else {
                Timber.w("JSBridge uploadDeviceInfo Warning: value is not a JSONObject")
                handler.complete(false)
            }
        }
    }

    /**
     * Answers synchronously through its return value rather than through a handler. It returns
     * null when no user is stored, and also when reading or converting the user throws.
     */
    @JavascriptInterface
    fun getUserInfo(value: Any?): Any? {
        try {
            val data = activity.userStore.user()
            if (data != null) {
                return JSONObject(data.convertToMap())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e(e.message)
        }
        return null
    }

    @JavascriptInterface
    fun popUpKeyboard(value: Any?) {
        if (value is JSONObject) {

            val data =
                Gson().fromJson<HashMap<*, *>>(
                    value.toString(), PopUpKeyboardMapType().type
                )
            Timber.d("JSBridge refer Value: $data")

            // When the enable key is missing, the default is to show the soft keyboard.
            val enable = data["enable"] as? Boolean ?: true
            try {
                if (enable) {
                    KeyboardUtils.showSoftInput()
                } else {
                    KeyboardUtils.hideSoftInput(activity)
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
    open fun showAlert(value: Any?, handler: CompletionHandler<Any>) {
        // The popup is built on the main thread in the activity's lifecycleScope, so the work is
        // cancelled together with that scope when the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                if (value is JSONObject) {
                    val data =
                        Gson().fromJson<JSAlertData>(
                            value.toString(),
                            ShowAlertDataType().type
                        )
                    Timber.d("JSBridge--showAlert: $data")

                    // The title and content fall back to empty strings when the parsed data or its
                    // fields are null.
                    val builder = CommonPopup.Builder(activity)
                        .setTitle(
                            data?.title ?: ""
                        )
                        .setContent(
                            data?.content ?: ""
                        ).setTrackName(
                            "CustomerSupport"
                        ).setCancelable(
                            false
                        )
                    data?.actions?.let {
                        if (it.isNotEmpty()) {
                            // Every action with a non-empty title becomes a button. An action with
                            // displayType highlight uses the primary button, and one with normal
                            // uses the secondary button. Actions with any other displayType are
                            // skipped. Both kinds of button run handleAlertAction with their own
                            // action.
                            it.forEach { action ->
                                if (action.displayType == "highlight" && !action.title.isNullOrEmpty()) {
                                    builder.primaryButton(action.title)
                                        .onPrimaryClick {
                                            handleAlertAction(action)
                                        }
                                }
                                if (action.displayType == "normal" && !action.title.isNullOrEmpty()) {
                                    builder.secondaryButton(action.title)
                                        .onSecondaryClick {
                                            handleAlertAction(action)
                                        }
                                }
                            }
                        }
                    }

                    builder.show(activity)
                } else {
                    Timber.w("JSBridge share Warning: value is not a JSONObject")
                }
            }
        }
    }

    /**
     * The whole application is exited from a main-thread coroutine, and any exception that exit
     * throws is discarded.
     */
    @JavascriptInterface
    fun exitApp(value: Any?, handler: CompletionHandler<Any>) {
        MainScope().launch {
            runCatching {
                AppUtils.exitApp()
            }
        }
    }

    @JavascriptInterface
    fun setLightStatusBar(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            if (value is JSONObject) {

                val data =
                    Gson().fromJson<HashMap<*, *>>(
                        value.toString(), SetLightStatusBarMapType().type
                    )
                Timber.d("JSBridge refer Value: $data")

                // The key is spelled in lowercase as islight. When it is missing or not a boolean,
                // the window is left unchanged, but the page is still answered with true.
                val isLight = data["islight"] as? Boolean
                isLight?.let {
                    activity.runOnUiThread {
                        // Transparent Status Bar
                        var uiVisibility: Int

                        // Below API 23 the light-status-bar flag does not exist, so only the
                        // stable-layout flag is set. From API 23 on, isLight true leaves that flag
                        // cleared and isLight false sets it. For example, on API 30 with isLight
                        // false the result is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        } else {
                            uiVisibility = if (isLight)
                                0
                            else
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        // The layout-fullscreen flag is always added, so the page content is laid
                        // out under the status bar, which the next step makes transparent.
                        uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        activity.window?.decorView?.systemUiVisibility = uiVisibility

                        activity.window.statusBarColor =
                            ContextCompat.getColor(activity, android.R.color.transparent)
                    }
                }
                // The handler completes right after the UI work is posted, before that work runs
                // on the main thread.
                handler.complete(true)

            } else {
                Timber.w("JSBridge setLightStatusBar Warning: value is not a JSONObject")
                handler.complete(false)
            }
        }
    }

    @JavascriptInterface
    fun setNavigationBarVisible(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            if (value is JSONObject) {

                val data =
                    Gson().fromJson<HashMap<*, *>>(
                        value.toString(), SetNavigationBarVisibleMapType().type
                    )
                Timber.d("JSBridge refer Value: $data")

                // When visible is missing or is not a boolean, the navigation bar is hidden, so an
                // argument of {} calls setNavigationBarVisible(false).
                val isVisible = data["visible"] as? Boolean ?: false
                isVisible.let {
                    activity.runOnUiThread {
                        activity.setNavigationBarVisible(it)
                    }
                }
                handler.complete(true)

            } else {
                Timber.w("JSBridge setNavigationBarVisible Warning: value is not a JSONObject")
                handler.complete(false)
            }
        }
    }

    @JavascriptInterface
    fun termsResult(value: Any?) {
        try {
            // Acceptance counts only when the argument is exactly the boolean true. A string
            // "true", the number 1 or a JSONObject all record that the terms were not accepted.
            activity.setTermsAccepted(value == true)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    @JavascriptInterface
    fun handleIVS(value: Any?, handler: CompletionHandler<Any>) {
        MainScope().launch {
            runCatching {
                if (value is JSONObject) {
                    val event = JSONUtils.getString(value, "extra")
                    val requestId = JSONUtils.getString(value, "requestId")
                    // The activity receives the handler before verification starts. On this bridge
                    // the handler is completed only in onError, with a false result plus the
                    // request id.
                    activity.prepareIVS(handler)
                    IVSManager.startVerification(event, requestId = requestId, ivsListener = object : IVSManager.IVSListener {
                        override fun onError(e: Exception) {
                            handler.complete(JSONObject(mapOf(
                                "IVS_RESULT_KEY" to false,
                                "IVS_REQUEST_ID" to requestId,
                            )))
                        }
                    })
                } else {
                    Timber.w("JSBridge handleIVS Warning: value is not a JSONObject")
                    handler.complete(JSONObject(mapOf("IVS_RESULT_KEY" to false)))
                }
            }
        }
    }

    @JavascriptInterface
    fun loadCompleted(value: Any?, handler: CompletionHandler<Any>) {
        // The page is answered first, and the activity is told that loading has finished
        // afterwards.
        handler.complete("Completed")
        activity.onLoadCompleted()
    }

    @JavascriptInterface
    fun openLink(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), OpenLinkMapType().type)
            Timber.d("JSBridge share Value: ${data.toString()}")
            val urlStr = data["link"] as String? ?: ""
            // With finish set to true the activity closes first. The link is still dispatched
            // after that, through the deep link handler on an IO coroutine.
            val close = data["finish"] as? Boolean ?: false
            if (close) {
                activity.finish()
            }
            GlobalScope.launch(Dispatchers.IO) {
                deepLinkHandler.handleStringUrl(urlStr)
            }
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }

        // Completes right away, without waiting for the link to be handled, and also completes
        // when the argument is invalid.
        handler.complete()
    }

    @JavascriptInterface
    fun close(value: Any?) {
        if (value is JSONObject) {

            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), CloseMapType().type)

            DebugLogger.instance().log(value.toString())
            Timber.d("JSBridge Close Value: $data")
            // The parsed map is returned to the caller of the activity under the key value. A
            // HashMap is Serializable, so it can be placed in the Bundle as it is.
            activity.finishWithResult(Bundle().apply {
                putSerializable("value", data)
            })

        } else {
            Timber.w("JSBridge Close Warning: value is not a JSONObject")

            // Any argument that is not a JSONObject still closes the page, with a null result.
            activity.finishWithResult(null)
        }
    }

    /**
     * Runs the page-defined behaviour of a button in the popup that showAlert builds.
     */
    private fun handleAlertAction(action: JSAlertAction) {
        // A close action finishes the activity, and its callback, if it has one, is still sent to
        // the page afterwards.
        if (action.type == "close") {
            activity.finish()
        }
        // A null or empty callback name means no message is sent to the page.
        val callback = action.callback ?: return
        if (callback.isNotEmpty()) {
            // When params are present, they are converted to JSON with JsonUtils and passed as a
            // single JSONObject argument. When they are absent, the handler is called with null
            // arguments.
            webView.callHandler(
                callback,
                action.params?.let { arrayOf(JSONObject(JsonUtils.toJson(it))) })
        }
    }

    /**
     * Tells the page's onResume handler that the activity has resumed. A non-null value must be a
     * JSON object string, because JSONObject throws a JSONException when it cannot parse the text.
     */
    fun sendOnResume(value: String?) {
        if (value == null) {
            webView.callHandler("onResume", null)
        } else {
            webView.callHandler("onResume", arrayOf(JSONObject(value)))
        }
    }

    /**
     * Sends the pause counterpart of sendOnResume, with no arguments.
     */
    fun sendOnPause() {
        webView.callHandler("onPause", null)
    }

    @JavascriptInterface
    fun submitAddressResult(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            if (value is JSONObject) {

                val data = GsonUtils.fromJson<HashMap<*, *>>(
                    value.toString(), SubmitAddressResultMapType().type
                )
                // The parsed map is forwarded through MethodEvent, and the page is answered with
                // no value whether or not the argument was valid.
                MethodEvent.submitAddressResult(data)
                handler.complete()
            } else {
                Timber.w("JSBridge submitAddressResult Warning: value is not a JSONObject")
                handler.complete()
            }
        }
    }

    @JavascriptInterface
    fun popupAutoFill(args: Any): Any? {
        // Posts an event on the default EventBus for whichever subscriber shows the delivery
        // popup. The argument is ignored, and the call returns null synchronously.
        EventBus.getDefault().post(ShowDeliveryPopupEvent())
        return null
    }

    @JavascriptInterface
    fun share(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), ShareMapType().type)
            Timber.d("JSBridge share Value: ${data.toString()}")
            // The description and url fall back to empty strings when they are missing.
            val description = data["description"] as String? ?: ""
            val urlStr = data["url"] as String? ?: ""
            activity.supportFragmentManager.let { fm ->
                ShareDialog.show(
                    fm, ShareDialog.Params(1, description, urlStr)
                )
            }
            // Records an InviteFriendsClick analytics action that carries the shared url, on the
            // same path that opens the dialog.
            Analytics.track(ActionOuterClass.Action.InviteFriendsClick, params = mapOf("url" to urlStr))
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }

        handler.complete()
    }

    @JavascriptInterface
    fun makeCall(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<*, *>>(value.toString(), MakeCallMapType().type)
                mainScope.launch {
                    // The number is inserted into the URI through string templating, so a missing
                    // number becomes the text null.
                    val uri = Uri.parse("tel: ${data["number"]}")
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    // ACTION_DIAL opens the dialer with the number but does not place the call.
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the context used is
                    // not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    @JavascriptInterface
    fun updateOfflinePackage(value: Any?, handler: CompletionHandler<Any>) {
    }

    /**
     * The activity receives the handler and is responsible for answering the page.
     */
    @JavascriptInterface
    fun readContacts(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            activity.readContacts(handler)
        }
    }

    @JavascriptInterface
    fun customNavigationBarStyle(value: Any?) {
        runCatching {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<*, *>>(
                    value.toString(), NavigationBarStyleMapType().type
                )
                // Only the type IMMERSION has any effect. Any other type, or an argument that is
                // not a JSONObject, does nothing, and this method never replies because it has no
                // handler.
                when (data["type"] as String?) {
                    "IMMERSION" -> activity.setImmersion()
                }
            }
        }
    }

    @JavascriptInterface
    fun fetchAddressFieldInfo(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            // Requests address field info through MethodEvent and answers the page with it wrapped
            // in a JSONObject, or with null when no data is supplied.
            MethodEvent.fetchAddressFieldInfo { data ->
                handler.complete(if (data == null) null else JSONObject(data))
            }
        }
    }

    /**
     * The activity receives the handler and is responsible for answering the page.
     */
    @JavascriptInterface
    fun bindEmail(value: Any?, handler: CompletionHandler<Any>) {
        runCatching {
            activity.bindEmail(handler)
        }
    }

    @JavascriptInterface
    fun trackingEvent(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), TrackingEventMapType().type)
            Timber.d("JSBridge trackingEvent Value: ${data.toString()}")
            // Both the map and the handler are passed to the activity, which is responsible for
            // replying. An argument that is not a JSONObject gets no reply.
            activity.trackEvent(data, handler)
        } else {
            Timber.w("JSBridge trackingEvent Warning: value is not a JSONObject")
        }
    }

    @JavascriptInterface
    fun trackAppsflyerEvent(value: Any?) {
        try {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String, Any>>(value.toString(), TrackAppsflyerEventMapType().type)
                Timber.d("JSBridge refer Value: $data")
                val eventName = data["eventName"] as? String
                // values becomes the params only when it is a JSON object, and otherwise an empty
                // map is sent. Gson reads numbers in an untyped map as Double, so
                // {"eventName":"buy","values":{"qty":2}} calls trackEvent with the map qty=2.0.
                val params = data["values"] as? Map<String, Any>
                Timber.d("trackAppsflyerEvent: eventName = $eventName, params = $params")
                // Without an eventName, nothing is tracked.
                if (eventName!= null)
                    appsFlyer.trackEvent(activity, eventName,params?:emptyMap())
            } else {
                Timber.w("JSBridge trackAppsflyerEvent Warning: value is not a JSONObject")
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    @JavascriptInterface
    fun sendEventTrack(value: Any?, handler: CompletionHandler<Any>) {
        try {
            if (value is JSONObject) {
                val data = Gson().fromJson<HashMap<String,Any>>(value.toString(), SendEventTrackMapType().type)
                // base64Str holds a protobuf EventPackage encoded in Base64 without line wrapping.
                val base64Str = data["base64Str"] as? String
                val immediately = data["immediately"] as? Boolean ?: false
                val eventPackage = EventOuterClass.EventPackage.parseFrom(Base64.decode(base64Str, Base64.NO_WRAP))
                // Each event in the package is forwarded to EventTracker together with the app
                // version and project name from the package's device block, so all events share
                // those values.
                eventPackage.eventsList.forEach {
                    EventTracker.instance().trackEvent(it, immediately, eventPackage.device.appVersion, eventPackage.device.projectName)
                }
                handler.complete(true)
            }
        } catch (ex: Throwable) {
            // Any failure, including a missing base64Str, completes with false. Only protobuf
            // parse errors are also recorded in analytics and reported to the mobile service.
            if (ex is InvalidProtocolBufferException) {
                Analytics.track(ActionOuterClass.Action.ATOME_APP_DEBUG, params = mapOf("type" to "redirect_web_event", "errorMessage" to ex.message))
                iMobileService.reportException(ex)
            }
            handler.complete(false)
        }
    }

    @JavascriptInterface
    fun proxyRequest(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), ProxyRequestMapType().type)
            Timber.d("JSBridge proxyRequest Value: ${data.toString()}")
            // The activity performs the request and answers through the handler. An argument that
            // is not a JSONObject gets no reply.
            activity.proxyRequest(data, handler)
        } else {
            Timber.w("JSBridge proxyRequest Warning: value is not a JSONObject")
        }
    }

    @JavascriptInterface
    fun canHandleDeepLink(value: Any?, handler: CompletionHandler<Any>) {
        if (value is JSONObject) {
            val data = Gson().fromJson<HashMap<*, *>>(value.toString(), DeepLinkMapType().type)
            Timber.d("JSBridge refer Value: $data")
            val deeplinkUrl = data["deeplinkUrl"] as String? ?: ""
            // Answers true only when the deep link handler's check returns CAN_HANDLE. A missing
            // deeplinkUrl falls back to the empty string before it is parsed.
            handler.complete(
                deepLinkHandler.checkParseResult(
                    Uri.parse(deeplinkUrl)
                ) == DeepLinkParseResult.CAN_HANDLE
            )
        } else {
            Timber.w("JSBridge setLightStatusBar Warning: value is not a JSONObject")
            handler.complete(false)
        }
    }

    // region DTO
    class ShowAlertDataType : TypeToken<JSAlertData>()
    /**
     * Each subclass captures its generic type so that Gson can read it through the type property.
     * Every subclass except ShowAlertDataType captures the same HashMap<*, *>, so those subclasses
     * differ only by name.
     */
    class DeepLinkMapType : TypeToken<HashMap<*, *>>()
    class CloseMapType : TypeToken<HashMap<*, *>>()
    class NavigationBarStyleMapType : TypeToken<HashMap<*, *>>()
    class GetStoreValueMapType : TypeToken<HashMap<*, *>>()
    class MakeCallMapType : TypeToken<HashMap<*, *>>()
    class OpenLinkMapType : TypeToken<HashMap<*, *>>()
    class PopUpKeyboardMapType : TypeToken<HashMap<*, *>>()
    class ProxyRequestMapType : TypeToken<HashMap<*, *>>()
    class RemoveStoreValueMapType : TypeToken<HashMap<*, *>>()
    class SendEventTrackMapType : TypeToken<HashMap<*, *>>()
    class SetBackHookMapType : TypeToken<HashMap<*, *>>()
    class SetLightStatusBarMapType : TypeToken<HashMap<*, *>>()
    class SetNavigationBarVisibleMapType : TypeToken<HashMap<*, *>>()
    class SetStoreValueMapType : TypeToken<HashMap<*, *>>()
    class ShareMapType : TypeToken<HashMap<*, *>>()
    class SubmitAddressResultMapType : TypeToken<HashMap<*, *>>()
    class TrackAppsflyerEventMapType : TypeToken<HashMap<*, *>>()
    class TrackingEventMapType : TypeToken<HashMap<*, *>>()
    class UploadDeviceInfoMapType : TypeToken<HashMap<*, *>>()
    // endregion
}
