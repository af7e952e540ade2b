package com.briretia.paylater.widget.webview.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.briretia.commonbiz.network.ChatBotUiStyle
import com.briretia.commonbiz.network.JSAlertAction
import com.briretia.commonbiz.user.OCREntity
import com.briretia.paylater.moudle.kyc.BnplKycFlowParams
import wendu.dsbridge.CompletionHandler

/**
 * What JSBridge asks of the page that hosts it (WebViewActivity). Members with a body do nothing
 * by default, so an implementer overrides only what its page supports; a default body that takes a
 * CompletionHandler never calls it, so the page gets no reply unless the method is overridden.
 * The names JSBridge calls that the host implements under another name forward to that name.
 */
interface JsBridgeCallback {
    /**
     * 当前承载 WebView 的页面
     */
    fun getHostActivity(): Activity? = this as? Activity

    /**
     * 关闭当前页面
     */
    fun finishPage() {
        getHostActivity()?.finish()
    }

    /**
     * 关闭当前页面, bundle 作为结果带回 (无 bundle 时为取消)
     */
    fun closePage(bundle: Bundle?) {
        getHostActivity()?.run {
            if (bundle != null) setResult(Activity.RESULT_OK, Intent().putExtra("complete", bundle))
            else setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    fun obtainPageSessionId(): String

    fun getPageSessionId(): String = obtainPageSessionId()

    /**
     * H5 页面加载完成
     */
    fun onH5Ready()

    fun onLoadCompleted() = onH5Ready()

    /**
     * 是否拦截 WebView 返回, 交给 H5 处理
     */
    fun setWebGoBackEnabled(enabled: Boolean)

    fun setBackHookEnabled(enabled: Boolean) = setWebGoBackEnabled(enabled)

    fun pickContact(handler: CompletionHandler<Any?>)

    fun readContacts(handler: CompletionHandler<Any?>) = pickContact(handler)

    fun bindEmail(handler: CompletionHandler<Any?>)

    /**
     * 经 App 发起带鉴权的请求
     */
    fun proxyRequest(params: HashMap<*, *>?, handler: CompletionHandler<Any?>)

    fun request(params: HashMap<*, *>?, handler: CompletionHandler<Any?>)

    fun startIVS(scene: String?, taskJson: String?, bundle: Bundle, handler: CompletionHandler<Any?>)

    fun triggerIvs(paramsJson: Any?, handler: CompletionHandler<Any?>) {}

    fun startKYCProcess(kycFlowJsonString: String?, scene: String?, callbackName: String?, handler: CompletionHandler<Any?>)

    fun startKycProcess(value: Any?, handler: CompletionHandler<Any?>) {}

    fun onContractRead(isTransAction: Boolean)

    fun onPaymentComplete(bundle: Bundle?)

    /**
     * 控制当前状态栏图标样式
     */
    fun setStatusBarStyle(darkMode: Boolean, layoutFullScreen: Boolean, color: Int)

    /**
     * 隐藏 Wallet 系统 Navigation
     */
    fun setNavigationVisible(shouldEnable: Boolean)

    fun hideNavigation()

    fun handleAuditingStatus(status: String?, bnplKycFlowParams: BnplKycFlowParams?, remark: String?) {}

    fun retakeOcr() {}

    fun gotoPage(pageName: String?, handler: CompletionHandler<Any?>) {}

    fun backAndNavigate(value: Any?) {}

    fun showLoading(value: Any) {}

    fun processActionForm(value: Any?, handler: CompletionHandler<Any?>) {}

    fun requestPermission(value: Any?, handler: CompletionHandler<Any?>) {}

    fun requestPermissionList(value: Any?, handler: CompletionHandler<Any?>) {}

    fun updateChatBotStyle(style: ChatBotUiStyle) {}

    fun onTermsResult(accepted: Boolean) {}

    fun onResult(value: Any, handler: CompletionHandler<Any?>) {}

    fun gotoKycPage(pageName: String?, ocrEntity: OCREntity?, handler: CompletionHandler<Any?>) {}

    fun updateKycUi(value: Any?, handler: CompletionHandler<Any?>) {}

    fun customNavigationBarStyle(data: HashMap<String, Any?>) {}

    fun setLightStatusBar(value: Any?, handler: CompletionHandler<Any?>) {}

    fun setNavigationBarVisible(value: Any?, handler: CompletionHandler<Any?>) {}

    fun showAlert(value: Any?, onAction: (JSAlertAction) -> Unit) {}

    fun setTabNotificationState(tabName: String, showNotification: Boolean) {}

    fun openKycFlow(
        businessLine: String?,
        entryPoint: String?,
        applyId: String?,
        referenceId: String?,
        redirectUrl: String?,
        isCloseContainerPage: Boolean?,
        data: Map<String, Any?>,
        handler: CompletionHandler<Any?>,
    ) {
    }

    fun getKycModuleInfo(): Any? = null

    fun submitKycModuleSuccess(value: Any?, handler: CompletionHandler<Any?>) {}

    fun submitKycModuleError(value: Any?, handler: CompletionHandler<Any?>) {}

    fun getPaymentMethodConfig(data: Any?, handler: CompletionHandler<Any?>) {}

    fun goToAlternativePage() {}

    /**
     * 处理 H5返回的神策埋点数据
     */
    fun trackingEvent(data: HashMap<String, Any?>, handler: CompletionHandler<Any?>) {}
}
