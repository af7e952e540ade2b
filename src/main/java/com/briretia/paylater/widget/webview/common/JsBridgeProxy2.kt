/*
 * Exposes a fixed set of JavaScript-callable entry points to a DSBridge web view and passes each
 * call straight to one JSBridge instance. The page reaches native code only through the methods
 * listed here. Construction wires every dependency into that JSBridge once; after that the proxy
 * keeps no state of its own and adds no checks, conversion or threading. A call runs from page
 * script to an annotated method here, then to the JSBridge method of the same name. Any reply goes
 * back either through the CompletionHandler that JSBridge receives or, for the two methods with
 * return types, as the return value, so call order and shared state depend wholly on JSBridge.
 */
package com.briretia.paylater.widget.webview.common

import payment.PaymentIntent
import androidx.fragment.app.FragmentActivity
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
 * The constructor parameters are plain parameters, not properties, so they exist only long enough
 * to build bridge and the proxy cannot hand any of them to other code later. They are passed to
 * JSBridge by position in declaration order, so adding or reordering one means changing that call
 * below to match.
 */
class JsBridgeProxy2(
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
    moEngageManager: MoEngageManager
) : WebBridgeApi {
    /**
     * Built eagerly when the proxy is constructed, so every dependency is bound at that moment.
     * This single instance serves every call for the proxy's whole lifetime, and any state
     * JSBridge keeps between calls is shared by all the methods here.
     */
    private val bridge =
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
            moEngageManager
        )

    @android.webkit.JavascriptInterface
    override fun backAndNavigate(param: Any?) {
        bridge.backAndNavigate(param)
    }

    /**
     * In DSBridge a trailing CompletionHandler marks a call as asynchronous, so the page's
     * callback fires only when the handler is completed. Completing it is left entirely to
     * JSBridge; if JSBridge never completes it, the page's callback never runs.
     */
    @android.webkit.JavascriptInterface
    override fun bindEmail(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.bindEmail(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun callbackAddPaymentMethodFlow(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.callbackAddPaymentMethodFlow(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun canHandleDeepLink(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.canHandleDeepLink(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun checkPermission(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.checkPermission(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun close(param: Any?) {
        bridge.close(param)
    }

    @android.webkit.JavascriptInterface
    override fun customNavigationBarStyle(param: Any?) {
        bridge.customNavigationBarStyle(param)
    }

    @android.webkit.JavascriptInterface
    override fun deviceInfo(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.deviceInfo(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun downloadFile(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.downloadFile(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun exitApp(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.exitApp(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun fetchAddressFieldInfo(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.fetchAddressFieldInfo(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun getBackPointStack(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.getBackPointStack(param, handler)
    }

    @android.webkit.JavascriptInterface
    @Throws(JSONException::class)
    override fun getGlobalConfig(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.getGlobalConfig(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun getPaymentMethodConfig(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.getPaymentMethodConfig(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun getStoreValue(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.getStoreValue(param, handler)
    }

    /**
     * One of the two synchronous entry points here. The page receives whatever JSBridge returns,
     * null included, as the direct result of its call rather than through a handler.
     */
    @android.webkit.JavascriptInterface
    override fun getUserInfo(param: Any?): Any? {
        return bridge.getUserInfo(param)
    }

    @android.webkit.JavascriptInterface
    override fun goBack(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.goBack(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun goToAlternativePage(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.goToAlternativePage(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun gotoPage(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.gotoPage(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun handleAuditingStatus(param: Any?) {
        bridge.handleAuditingStatus(param)
    }

    @android.webkit.JavascriptInterface
    override fun loadCompleted(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.loadCompleted(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun makeCall(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.makeCall(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun mediaQuery(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.mediaQuery(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun onResult(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.onResult(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun openKycFlow(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.openKycFlow(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun openLink(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.openLink(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun openRouter(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.openRouter(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun popUpKeyboard(param: Any?) {
        bridge.popUpKeyboard(param)
    }

    /**
     * Unlike the other methods, this parameter is non-nullable. A null argument arriving from the
     * bridge therefore fails Kotlin's parameter check with an exception before JSBridge is
     * reached. A returned value goes back to the page synchronously, like getUserInfo.
     */
    @android.webkit.JavascriptInterface
    override fun popupAutoFill(args: Any): Any? {
        return bridge.popupAutoFill(args)
    }

    @android.webkit.JavascriptInterface
    override fun processActionForm(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.processActionForm(param, handler)
    }

    /**
     * param is forwarded untouched, with no type or content check, so whatever shape the page
     * sends is handled by JSBridge alone.
     */
    @android.webkit.JavascriptInterface
    override fun proxyRequest(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.proxyRequest(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun readContacts(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.readContacts(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun removeStoreValue(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.removeStoreValue(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun requestPermission(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.requestPermission(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun requestPermissionList(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.requestPermissionList(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun sendEventTrack(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.sendEventTrack(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun sendLog(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.sendLog(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun setBackHook(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.setBackHook(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun setLightStatusBar(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.setLightStatusBar(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun setNavigationBarVisible(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.setNavigationBarVisible(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun setStoreValue(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.setStoreValue(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun share(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.share(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun showAlert(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.showAlert(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun showLoading(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.showLoading(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun showPicker(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.showPicker(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun showToast(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.showToast(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun startKYCProcess(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.startKYCProcess(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun submitAddressResult(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.submitAddressResult(param, handler)
    }

    /**
     * This is one of the fire-and-forget entry points, along with handleAuditingStatus,
     * trackAppsflyerEvent, triggerEvent and updateChatBotStyle. The page learns nothing of the
     * outcome from the bridge, so any result has to reach it some other way through JSBridge.
     */
    @android.webkit.JavascriptInterface
    override fun termsResult(param: Any?) {
        bridge.termsResult(param)
    }

    @android.webkit.JavascriptInterface
    override fun trackAppsflyerEvent(param: Any?) {
        bridge.trackAppsflyerEvent(param)
    }

    @android.webkit.JavascriptInterface
    override fun trackMoEngageEvent(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.trackMoEngageEvent(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun trackingEvent(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.trackingEvent(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun transferFile(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.transferFile(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun triggerEvent(param: Any?) {
        bridge.triggerEvent(param)
    }

    @android.webkit.JavascriptInterface
    override fun triggerIVS(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.triggerIVS(param, handler)
    }

    @android.webkit.JavascriptInterface
    override fun updateChatBotStyle(param: Any?) {
        bridge.updateChatBotStyle(param)
    }

    @android.webkit.JavascriptInterface
    override fun updateOfflinePackage(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.updateOfflinePackage(param, handler)
    }

    /**
     * As with every other handler-taking method, the reply and its timing are decided entirely by
     * JSBridge. The proxy runs nothing before or after the call, so behaviour changes belong in
     * JSBridge, not here.
     */
    @android.webkit.JavascriptInterface
    override fun uploadDeviceInfo(param: Any?, handler: CompletionHandler<Any?>) {
        bridge.uploadDeviceInfo(param, handler)
    }
}
