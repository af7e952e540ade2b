/*
 * Exposes one object to JavaScript in a DSBridge DWebView and forwards every call it receives,
 * with the argument and handler unchanged, to a single JSBridge built from the constructor's
 * dependencies. The page calls a method by name, and the proxy does no parsing, checking or thread
 * switching, so all behaviour lives in JSBridge. Calls that take a CompletionHandler answer
 * asynchronously through it, getUserInfo and popupAutoFill answer with their return value, and the
 * rest return nothing to the page. A new endpoint needs a declaration in WebBridgeApi, a method in
 * JSBridge and an annotated forwarder here.
 */
package com.briretia.paylater.widget.webview.common

import payment.PaymentIntent
import android.webkit.JavascriptInterface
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
 * The constructor takes plain parameters, not properties, so the proxy keeps no reference to them.
 * It only hands them to JSBridge below, so the activity, the web view and the services are
 * reachable only through that delegate.
 */
class JsBridgeProxy(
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
     * Built once when the proxy is constructed and used by every forwarder, so any state JSBridge
     * keeps between calls is shared by all calls from the page for as long as the proxy lives. The
     * arguments are positional and must stay in the order JSBridge's constructor declares.
     */
    private var jsBridge: JSBridge = JSBridge(jsBridgeCallBack,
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
        moEngageManager)

    @JavascriptInterface
    override fun backAndNavigate(`object`: Any?) {
        jsBridge.backAndNavigate(`object`)
    }

    /**
     * The handler is passed through without being completed here, so the page receives a result
     * only when JSBridge completes it.
     */
    @JavascriptInterface
    override fun bindEmail(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.bindEmail(`object`, handler)
    }

    @JavascriptInterface
    override fun callbackAddPaymentMethodFlow(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.callbackAddPaymentMethodFlow(`object`, handler)
    }

    @JavascriptInterface
    override fun canHandleDeepLink(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.canHandleDeepLink(`object`, handler)
    }

    @JavascriptInterface
    override fun checkPermission(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.checkPermission(`object`, handler)
    }

    @JavascriptInterface
    override fun close(`object`: Any?) {
        jsBridge.close(`object`)
    }

    @JavascriptInterface
    override fun customNavigationBarStyle(`object`: Any?) {
        jsBridge.customNavigationBarStyle(`object`)
    }

    @JavascriptInterface
    override fun deviceInfo(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.deviceInfo(`object`, handler)
    }

    /**
     * The raw argument reaches JSBridge unparsed. DownloadFileRequest and DownloadFileType in this
     * package describe a download, but nothing in this class builds one.
     */
    @JavascriptInterface
    override fun downloadFile(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.downloadFile(`object`, handler)
    }

    @JavascriptInterface
    override fun exitApp(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.exitApp(`object`, handler)
    }

    @JavascriptInterface
    override fun fetchAddressFieldInfo(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.fetchAddressFieldInfo(`object`, handler)
    }

    @JavascriptInterface
    override fun getBackPointStack(`object`: Any?, handler: CompletionHandler<Any?>) {
       jsBridge.getBackPointStack(`object`, handler)
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    override fun getGlobalConfig(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getGlobalConfig(`object`, handler)
    }

    @JavascriptInterface
    override fun getPaymentMethodConfig(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getPaymentMethodConfig(`object`, handler)
    }

    @JavascriptInterface
    override fun getStoreValue(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.getStoreValue(`object`, handler)
    }

    /**
     * Unlike most endpoints this one is synchronous: the value JSBridge returns is handed straight
     * back as the result of the JavaScript call.
     */
    @JavascriptInterface
    override fun getUserInfo(`object`: Any?): Any? = jsBridge.getUserInfo(`object`)

    @JavascriptInterface
    override fun goBack(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.goBack(`object`, handler)
    }

    @JavascriptInterface
    override fun goToAlternativePage(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.goToAlternativePage(`object`, handler)
    }

    @JavascriptInterface
    override fun gotoPage(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.gotoPage(`object`, handler)
    }

    @JavascriptInterface
    override fun handleAuditingStatus(`object`: Any?) {
       jsBridge.handleAuditingStatus(`object`)
    }

    @JavascriptInterface
    override fun loadCompleted(`object`: Any?, handler: CompletionHandler<Any?>) {
       jsBridge.loadCompleted(`object`, handler)
    }

    @JavascriptInterface
    override fun makeCall(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.makeCall(`object`, handler)
    }

    @JavascriptInterface
    override fun mediaQuery(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.mediaQuery(`object`, handler)
    }

    @JavascriptInterface
    override fun onResult(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.onResult(`object`, handler)
    }

    @JavascriptInterface
    override fun openKycFlow(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.openKycFlow(`object`, handler)
    }

    @JavascriptInterface
    override fun openLink(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.openLink(`object`, handler)
    }

    @JavascriptInterface
    override fun openRouter(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.openRouter(`object`, handler)
    }

    @JavascriptInterface
    override fun popUpKeyboard(`object`: Any?) {
        jsBridge.popUpKeyboard(`object`)
    }

    /**
     * This endpoint is also synchronous. Its parameter is a non-null Any, so Kotlin's generated
     * entry check throws before JSBridge is reached if the bridge passes null; every other
     * endpoint accepts null.
     */
    @JavascriptInterface
    override fun popupAutoFill(args: Any): Any? {
        return jsBridge.popupAutoFill(args)
    }

    @JavascriptInterface
    override fun processActionForm(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.processActionForm(`object`, handler)
    }

    @JavascriptInterface
    override fun proxyRequest(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.proxyRequest(`object`, handler)
    }

    @JavascriptInterface
    override fun readContacts(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.readContacts(`object`, handler)
    }

    @JavascriptInterface
    override fun removeStoreValue(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.removeStoreValue(`object`, handler)
    }

    @JavascriptInterface
    override fun requestPermission(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.requestPermission(`object`, handler)
    }

    @JavascriptInterface
    override fun requestPermissionList(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.requestPermissionList(`object`, handler)
    }

    @JavascriptInterface
    override fun sendEventTrack(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.sendEventTrack(`object`, handler)
    }

    @JavascriptInterface
    override fun sendLog(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.sendLog(`object`, handler)
    }

    @JavascriptInterface
    override fun setBackHook(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setBackHook(`object`, handler)
    }

    @JavascriptInterface
    override fun setLightStatusBar(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setLightStatusBar(`object`, handler)
    }

    @JavascriptInterface
    override fun setNavigationBarVisible(
        `object`: Any?,
        handler: CompletionHandler<Any?>
    ) {
        jsBridge.setNavigationBarVisible(`object`, handler)
    }

    @JavascriptInterface
    override fun setStoreValue(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.setStoreValue(`object`, handler)
    }

    @JavascriptInterface
    override fun setTabbarNotificationState(`object`: Any?) {
        jsBridge.setTabbarNotificationState(`object`)
    }

    @JavascriptInterface
    override fun share(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.share(`object`, handler)
    }

    @JavascriptInterface
    override fun showAlert(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showAlert(`object`, handler)
    }

    @JavascriptInterface
    override fun showLoading(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showLoading(`object`, handler)
    }

    @JavascriptInterface
    override fun showPicker(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showPicker(`object`, handler)
    }

    @JavascriptInterface
    override fun showToast(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.showToast(`object`, handler)
    }

    @JavascriptInterface
    override fun startKYCProcess(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.startKYCProcess(`object`, handler)
    }

    @JavascriptInterface
    override fun submitAddressResult(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.submitAddressResult(`object`, handler)
    }

    @JavascriptInterface
    override fun switchTabIconToRocket(`object`: Any?) {
        jsBridge.switchTabIconToRocket(`object`)
    }

    @JavascriptInterface
    override fun termsResult(`object`: Any?) {
        jsBridge.termsResult(`object`)
    }

    /**
     * This method takes no handler, unlike trackMoEngageEvent below, so the page gets no
     * acknowledgement that the event was handled.
     */
    @JavascriptInterface
    override fun trackAppsflyerEvent(`object`: Any?) {
        jsBridge.trackAppsflyerEvent(`object`)
    }

    @JavascriptInterface
    override fun trackMoEngageEvent(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.trackMoEngageEvent(`object`, handler)
    }

    @JavascriptInterface
    override fun trackingEvent(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.trackingEvent(`object`, handler)
    }

    @JavascriptInterface
    override fun transferFile(`object`: Any?, handler: CompletionHandler<Any?>) {
       jsBridge.transferFile(`object`, handler)
    }

    /**
     * There is no handler and no return value, so whatever JSBridge does with the event, the page
     * hears nothing back through this call.
     */
    @JavascriptInterface
    override fun triggerEvent(`object`: Any?) {
       jsBridge.triggerEvent(`object`)
    }

    @JavascriptInterface
    override fun triggerIVS(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.triggerIVS(`object`, handler)
    }

    @JavascriptInterface
    override fun updateOfflinePackage(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.updateOfflinePackage(`object`, handler)
    }

    /**
     * This is the last forwarder, and like the others it adds nothing between the page and
     * JSBridge. Any endpoint that WebBridgeApi declares without a body needs a matching annotated
     * override here, or the class will not compile.
     */
    @JavascriptInterface
    override fun uploadDeviceInfo(`object`: Any?, handler: CompletionHandler<Any?>) {
        jsBridge.uploadDeviceInfo(`object`, handler)
    }
}
