/*
 * Exposes native functions to the JavaScript of a DSBridge page and passes each call straight to
 * one JSBridge. The constructor takes the host page (a JsBridgeCallback) along with the services
 * and Activity the bridge needs, and uses them only to build that JSBridge once. Every later call
 * from the page goes through the same instance, so any state it keeps is shared across calls. Each
 * method passes its arguments on unchanged. Methods that take a CompletionHandler leave the reply
 * to JSBridge, the two that return a value answer the page directly, and the rest give the page no
 * answer.
 */
package com.briretia.paylater.widget.webview.common

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import payment.PaymentIntent
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.WebBridgeApi
import moengage.MoEngageManager
import mobile.MobileService
import org.json.JSONException
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Implementing WebBridgeApi ties the set of methods here to that interface. The constructor
 * parameters are not kept as properties; once jsBridge is built, only it holds them.
 */
class WebBridgeImpl(
    jsBridgeCallBack: JsBridgeCallback,
    deepLinkHandler: DeepLinkHandler,
    webView: DWebView,
    globalConfigUtil: GlobalConfigUtil,
    appsFlyer: AppsFlyerService,
    deviceInfoService: DeviceInfoService,
    iMobileService: MobileService,
    userRepo: UserRepo,
    context: FragmentActivity,
    paymentIntent: PaymentIntent,
    enumTypesHelper: EnumTypesHelper,
    moEngageManager: MoEngageManager,
) : WebBridgeApi {

    /**
     * Built during construction, before the page can reach any method, so no forwarding method can
     * see it uninitialized. The arguments are positional and go in the same order as this class's
     * own parameters.
     */
    private val jsBridge = JSBridge(
        jsBridgeCallBack,
        deepLinkHandler,
        webView,
        globalConfigUtil,
        appsFlyer,
        deviceInfoService,
        iMobileService,
        userRepo,
        context,
        paymentIntent,
        enumTypesHelper,
        moEngageManager
    )

    @JavascriptInterface
    override fun getUserInfo(data: Any?): Any? {
        return jsBridge.getUserInfo(data)
    }

    /**
     * As with every method here that takes a CompletionHandler, the page gets an answer only when
     * JSBridge calls handler. The handler is forwarded unchanged, so that reply stays tied to this
     * call. The WebView invokes annotated methods on its own bridge thread, not the main thread.
     */
    @JavascriptInterface
    override fun bindEmail(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.bindEmail(data, handler)
    }

    @JavascriptInterface
    override fun getStoreValue(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getStoreValue(data, handler)
    }

    @JavascriptInterface
    override fun canHandleDeepLink(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.canHandleDeepLink(data, handler)
    }

    /**
     * Names differ between the page and the host. JsBridgeCallback.onLoadCompleted defaults to
     * onH5Ready, and readContacts and setBackHookEnabled likewise default to pickContact and
     * setWebGoBackEnabled. A host that overrides only the latter names is therefore reached
     * through the former as well.
     */
    @JavascriptInterface
    override fun loadCompleted(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.loadCompleted(data, handler)
    }

    @JavascriptInterface
    override fun onResult(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.onResult(data, handler)
    }

    @JavascriptInterface
    override fun openLink(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.openLink(data, handler)
    }

    /**
     * Takes no handler and returns nothing, so the page gets no result. The same holds for
     * backAndNavigate, popUpKeyboard, handleAuditingStatus, customNavigationBarStyle, termsResult,
     * trackAppsflyerEvent and close.
     */
    @JavascriptInterface
    override fun triggerEvent(data: Any?) {
        jsBridge.triggerEvent(data)
    }

    @JavascriptInterface
    override fun backAndNavigate(data: Any?) {
        jsBridge.backAndNavigate(data)
    }

    @JavascriptInterface
    override fun getBackPointStack(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getBackPointStack(data, handler)
    }

    @JavascriptInterface
    override fun goBack(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.goBack(data, handler)
    }

    @JavascriptInterface
    override fun exitApp(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.exitApp(data, handler)
    }

    @JavascriptInterface
    override fun processActionForm(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.processActionForm(data, handler)
    }

    /**
     * The only synchronous method here besides getUserInfo. Whatever JSBridge returns goes back to
     * the page as the call's result.
     */
    @JavascriptInterface
    override fun popupAutoFill(args: Any): Any? {
        return jsBridge.popupAutoFill(args)
    }

    @JavascriptInterface
    override fun startKYCProcess(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.startKYCProcess(data, handler)
    }

    @JavascriptInterface
    override fun openKycFlow(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.openKycFlow(data, handler)
    }

    @JavascriptInterface
    override fun openRouter(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.openRouter(data, handler)
    }

    @JavascriptInterface
    override fun share(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.share(data, handler)
    }

    @JavascriptInterface
    override fun showAlert(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showAlert(data, handler)
    }

    @JavascriptInterface
    override fun popUpKeyboard(data: Any?) {
        jsBridge.popUpKeyboard(data)
    }

    @JavascriptInterface
    override fun showToast(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showToast(data, handler)
    }

    @JavascriptInterface
    override fun handleAuditingStatus(data: Any?) {
        jsBridge.handleAuditingStatus(data)
    }

    @JavascriptInterface
    override fun deviceInfo(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.deviceInfo(data, handler)
    }

    @JavascriptInterface
    override fun sendEventTrack(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.sendEventTrack(data, handler)
    }

    @JavascriptInterface
    override fun sendLog(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.sendLog(data, handler)
    }

    @JavascriptInterface
    override fun updateOfflinePackage(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.updateOfflinePackage(data, handler)
    }

    @JavascriptInterface
    override fun getPaymentMethodConfig(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getPaymentMethodConfig(data, handler)
    }

    @JavascriptInterface
    override fun makeCall(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.makeCall(data, handler)
    }

    @JavascriptInterface
    override fun trackingEvent(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.trackingEvent(data, handler)
    }

    @JavascriptInterface
    override fun setBackHook(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setBackHook(data, handler)
    }

    @JavascriptInterface
    override fun setLightStatusBar(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setLightStatusBar(data, handler)
    }

    @JavascriptInterface
    override fun readContacts(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.readContacts(data, handler)
    }

    @JavascriptInterface
    override fun removeStoreValue(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.removeStoreValue(data, handler)
    }

    @JavascriptInterface
    override fun callbackAddPaymentMethodFlow(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.callbackAddPaymentMethodFlow(data, handler)
    }

    @JavascriptInterface
    override fun goToAlternativePage(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.goToAlternativePage(data, handler)
    }

    @JavascriptInterface
    override fun proxyRequest(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.proxyRequest(data, handler)
    }

    @JavascriptInterface
    override fun gotoPage(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.gotoPage(data, handler)
    }

    @JavascriptInterface
    override fun requestPermission(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.requestPermission(data, handler)
    }

    @JavascriptInterface
    override fun requestPermissionList(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.requestPermissionList(data, handler)
    }

    @JavascriptInterface
    override fun checkPermission(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.checkPermission(data, handler)
    }

    @JavascriptInterface
    override fun setNavigationBarVisible(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setNavigationBarVisible(data, handler)
    }

    @JavascriptInterface
    override fun fetchAddressFieldInfo(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.fetchAddressFieldInfo(data, handler)
    }

    @JavascriptInterface
    override fun submitAddressResult(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.submitAddressResult(data, handler)
    }

    @JavascriptInterface
    override fun setStoreValue(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setStoreValue(data, handler)
    }

    @JavascriptInterface
    override fun customNavigationBarStyle(data: Any?) {
        jsBridge.customNavigationBarStyle(data)
    }

    @JavascriptInterface
    override fun uploadDeviceInfo(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.uploadDeviceInfo(data, handler)
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    override fun getGlobalConfig(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getGlobalConfig(data, handler)
    }

    @JavascriptInterface
    override fun termsResult(data: Any?) {
        jsBridge.termsResult(data)
    }

    @JavascriptInterface
    override fun transferFile(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.transferFile(data, handler)
    }

    @JavascriptInterface
    override fun triggerIVS(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.triggerIVS(data, handler)
    }

    @JavascriptInterface
    override fun downloadFile(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.downloadFile(data, handler)
    }

    @JavascriptInterface
    override fun showLoading(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showLoading(data, handler)
    }

    @JavascriptInterface
    override fun showPicker(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showPicker(data, handler)
    }

    @JavascriptInterface
    override fun mediaQuery(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.mediaQuery(data, handler)
    }

    @JavascriptInterface
    override fun trackAppsflyerEvent(data: Any?) {
        jsBridge.trackAppsflyerEvent(data)
    }

    @JavascriptInterface
    override fun trackMoEngageEvent(data: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.trackMoEngageEvent(data, handler)
    }

    /**
     * The last of the forwarders. Like termsResult it gives the page no reply, so the page cannot
     * learn through this call whether JSBridge acted on it.
     */
    @JavascriptInterface
    override fun close(data: Any?) {
        jsBridge.close(data)
    }
}
