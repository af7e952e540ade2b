/*
 * Every script call arrives at one of three method shapes: one argument and no result, one
 * argument returning a value the script waits for, or an argument plus a CompletionHandler through
 * which the script gets its answer. Each body is a single call to the JSBridge method of the same
 * name with the same arguments, so what a call does, and whether it completes its handler, is
 * decided there.
 */
package com.briretia.paylater.widget.webview.common

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.WebBridgeApi
import com.briretia.core.service.IMobileService
import moengage.MoEngageManager
import org.json.JSONException
import payment.PaymentIntent
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Exposes the native API to pages in the DWebView. It keeps no state of its own: every entry point
 * forwards its arguments unchanged to one JSBridge, so behaviour changes belong in JSBridge. The
 * Kotlin method names here are the names page scripts call, so renaming, removing or changing the
 * parameters of any of them breaks those scripts without a compile error.
 */
class WebJsApi(
    jsBridgeCallBack: JsBridgeCallback,
    deepLinkHandler: DeepLinkHandler,
    webView: DWebView,
    globalConfigUtil: GlobalConfigUtil,
    appsFlyer: AppsFlyerService,
    deviceInfoService: DeviceInfoService,
    iMobileService: IMobileService,
    userRepo: UserRepo,
    context: FragmentActivity,
    paymentIntent: PaymentIntent,
    enumTypesHelper: EnumTypesHelper,
    moEngageManager: MoEngageManager,
) : WebBridgeApi {
    /**
     * Built once from the constructor arguments, so every call from this page reaches the same
     * JSBridge and shares its state. The argument order must match JSBridge's constructor. Passing
     * the wrong dependency to a slot of the same type would compile silently.
     */
    private var bridge =
            JSBridge(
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
                    moEngageManager,
            )

    @JavascriptInterface
    fun backAndNavigate(data: Any?) {
        bridge.backAndNavigate(data)
    }

    /**
     * A (data, CompletionHandler) signature makes DSBridge treat the call as asynchronous. The
     * script's callback fires only when JSBridge completes the handler, so every path there must
     * complete it. Otherwise the page waits indefinitely. The other two-argument entries follow
     * the same rule.
     */
    @JavascriptInterface
    fun bindEmail(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.bindEmail(args, handler)
    }

    @JavascriptInterface
    fun callbackAddPaymentMethodFlow(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.callbackAddPaymentMethodFlow(data, handler)
    }

    /**
     * Only the method name and the argument shape matter to scripts; whether the Kotlin parameter
     * is called args or data changes nothing for them.
     */
    @JavascriptInterface
    fun canHandleDeepLink(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.canHandleDeepLink(args, handler)
    }

    @JavascriptInterface
    fun checkPermission(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.checkPermission(args, handler)
    }

    /**
     * close, customNavigationBarStyle and handleAuditingStatus are one-argument calls too, so
     * JSBridge has no callback through which to answer them.
     */
    @JavascriptInterface
    fun close(data: Any?) {
        bridge.close(data)
    }

    @JavascriptInterface
    fun customNavigationBarStyle(data: Any?) {
        bridge.customNavigationBarStyle(data)
    }

    /**
     * deviceInfo and uploadDeviceInfo are separate names mapped to separate JSBridge methods; this
     * class never uses deviceInfoService or any other constructor argument itself, it only passes
     * them on.
     */
    @JavascriptInterface
    fun deviceInfo(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.deviceInfo(args, handler)
    }

    @JavascriptInterface
    fun downloadFile(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.downloadFile(data, handler)
    }

    @JavascriptInterface
    fun exitApp(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.exitApp(data, handler)
    }

    @JavascriptInterface
    fun fetchAddressFieldInfo(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.fetchAddressFieldInfo(data, handler)
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getGlobalConfig(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.getGlobalConfig(args, handler)
    }

    @JavascriptInterface
    fun handleAuditingStatus(data: Any?) {
        bridge.handleAuditingStatus(data)
    }

    /**
     * Synchronous: the script blocks until this returns, and the returned value is what it
     * receives. Slow work here stalls the page's script.
     */
    @JavascriptInterface
    fun getUserInfo(data: Any?): Any? {
        // The value goes back to the script as JSBridge returns it, with no conversion here.
        return bridge.getUserInfo(data)
    }

    /**
     * Script names are case-sensitive: goToAlternativePage has a capital T while gotoKYCPage,
     * gotoPage and gotoRetakeOCR do not.
     */
    @JavascriptInterface
    fun goToAlternativePage(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.goToAlternativePage(data, handler)
    }

    /**
     * KycJsBridge has a gotoKYCPage of the same shape, but it is a separate object; this one goes
     * to JSBridge.
     */
    @JavascriptInterface
    fun gotoKYCPage(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.gotoKYCPage(data, handler)
    }

    @JavascriptInterface
    fun gotoPage(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.gotoPage(args, handler)
    }

    /**
     * goBack has a handler while backAndNavigate and close do not, so only goBack can report back
     * to the script.
     */
    @JavascriptInterface
    fun goBack(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.goBack(data, handler)
    }

    @JavascriptInterface
    fun loadCompleted(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.loadCompleted(data, handler)
    }

    @JavascriptInterface
    fun makeCall(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.makeCall(data, handler)
    }

    @JavascriptInterface
    fun onResult(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.onResult(data, handler)
    }

    @JavascriptInterface
    fun openLink(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.openLink(data, handler)
    }

    /**
     * Casing again: popUpKeyboard has a capital U, popupAutoFill below does not.
     */
    @JavascriptInterface
    fun popUpKeyboard(data: Any?) {
        bridge.popUpKeyboard(data)
    }

    /**
     * Also synchronous, so the page waits for the return value. The parameter is non-null Any, so
     * a call from script that passes no argument fails Kotlin's null check before reaching
     * JSBridge.
     */
    @JavascriptInterface
    fun popupAutoFill(args: Any): Any? {
        return bridge.popupAutoFill(args)
    }

    @JavascriptInterface
    fun proxyRequest(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.proxyRequest(data, handler)
    }

    @JavascriptInterface
    fun readContacts(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.readContacts(data, handler)
    }

    @JavascriptInterface
    fun requestPermission(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.requestPermission(data, handler)
    }

    @JavascriptInterface
    fun requestPermissionList(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.requestPermissionList(data, handler)
    }

    @JavascriptInterface
    fun openRouter(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.openRouter(data, handler)
    }

    /**
     * removeStoreValue, setStoreValue and getStoreValue all go to the same bridge, so JSBridge
     * decides where the values are kept and whether they outlive this page.
     */
    @JavascriptInterface
    fun removeStoreValue(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.removeStoreValue(data, handler)
    }

    @JavascriptInterface
    fun sendEventTrack(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.sendEventTrack(data, handler)
    }

    @JavascriptInterface
    fun sendLog(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.sendLog(data, handler)
    }

    @JavascriptInterface
    fun setBackHook(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.setBackHook(data, handler)
    }

    @JavascriptInterface
    fun getBackPointStack(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.getBackPointStack(args, handler)
    }

    @JavascriptInterface
    fun setLightStatusBar(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.setLightStatusBar(data, handler)
    }

    @JavascriptInterface
    fun setNavigationBarVisible(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.setNavigationBarVisible(args, handler)
    }

    @JavascriptInterface
    fun setStoreValue(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.setStoreValue(data, handler)
    }

    @JavascriptInterface
    fun getStoreValue(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.getStoreValue(data, handler)
    }

    @JavascriptInterface
    fun share(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.share(data, handler)
    }

    @JavascriptInterface
    fun showAlert(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.showAlert(data, handler)
    }

    @JavascriptInterface
    fun showLoading(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.showLoading(args, handler)
    }

    @JavascriptInterface
    fun showPicker(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.showPicker(data, handler)
    }

    @JavascriptInterface
    fun showToast(args: Any?, handler: CompletionHandler<Any?>) {
        bridge.showToast(args, handler)
    }

    /**
     * trackAppsflyerEvent has no handler, unlike trackMoEngageEvent, trackingEvent and
     * sendEventTrack; moving a method from one shape to the other changes whether the script call
     * is synchronous.
     */
    @JavascriptInterface
    fun trackAppsflyerEvent(data: Any?) {
        bridge.trackAppsflyerEvent(data)
    }

    @JavascriptInterface
    fun trackMoEngageEvent(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.trackMoEngageEvent(data, handler)
    }

    @JavascriptInterface
    fun trackingEvent(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.trackingEvent(data, handler)
    }

    /**
     * transferFile and downloadFile hand over the page's raw argument; any parsing of it happens
     * in JSBridge.
     */
    @JavascriptInterface
    fun transferFile(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.transferFile(data, handler)
    }

    @JavascriptInterface
    fun updateKYCUI(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.updateKYCUI(data, handler)
    }

    @JavascriptInterface
    fun updateOfflinePackage(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.updateOfflinePackage(data, handler)
    }

    @JavascriptInterface
    fun uploadDeviceInfo(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.uploadDeviceInfo(data, handler)
    }

    @JavascriptInterface
    fun mediaQuery(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.mediaQuery(data, handler)
    }

    /**
     * The KYC entries from fetchKYCModuleInfo to submitAddressResult all take a handler, so each
     * page call waits on JSBridge completing it.
     */
    @JavascriptInterface
    fun fetchKYCModuleInfo(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.fetchKYCModuleInfo(data, handler)
    }

    @JavascriptInterface
    fun openKycFlow(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.openKycFlow(data, handler)
    }

    @JavascriptInterface
    fun startKYCProcess(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.startKYCProcess(data, handler)
    }

    @JavascriptInterface
    fun gotoRetakeOCR(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.gotoRetakeOCR(data, handler)
    }

    @JavascriptInterface
    fun submitKYCModuleSuccess(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.submitKYCModuleSuccess(data, handler)
    }

    @JavascriptInterface
    fun submitKYCModuleError(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.submitKYCModuleError(data, handler)
    }

    @JavascriptInterface
    fun submitAddressResult(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.submitAddressResult(data, handler)
    }

    @JavascriptInterface
    fun processActionForm(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.processActionForm(data, handler)
    }

    /**
     * termsResult and triggerEvent take no handler, so the script gets no answer from them.
     */
    @JavascriptInterface
    fun termsResult(data: Any?) {
        bridge.termsResult(data)
    }

    @JavascriptInterface
    fun getPaymentMethodConfig(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.getPaymentMethodConfig(data, handler)
    }

    @JavascriptInterface
    fun triggerEvent(data: Any?) {
        bridge.triggerEvent(data)
    }

    /**
     * triggerIVS is asynchronous, though triggerEvent above is not.
     */
    @JavascriptInterface
    fun triggerIVS(data: Any?, handler: CompletionHandler<Any?>) {
        bridge.triggerIVS(data, handler)
    }

}
