package com.briretia.paylater.widget.webview.common

import android.os.Bundle
import androidx.annotation.ColorRes
import com.briretia.commonbiz.network.ChatBotUiStyle
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.commonbiz.user.OCREntity
import wendu.dsbridge.CompletionHandler

/**
 * Members with a body do nothing by default, so an implementer overrides only what its page
 * supports. showResult, complete, getCurrentUrl, onCancel, setLoading, setNavBarVisible, onDismiss
 * and trackEvent have no body and must be implemented. A default body that takes a
 * CompletionHandler never calls it, so the page gets no reply unless the method is overridden.
 */
interface JsBridgeCallback {
    /**
     * 跳转到native页面
     */
    fun openNativePage(type: String?, data: String?, bundle: Bundle, handler: CompletionHandler<Any?>) {}

    /**
     * 展示当前页的 result
     */
    fun showResult(map: HashMap<Any?, Any?>, jsCallBack: CompletionHandler<Any?>?)

    fun onAnyResult(any: Any) {}

    /**
     * savedInstanceState defaults to null so callers without a Bundle can call complete().
     */
    fun complete(savedInstanceState: Bundle? = null)

    /**
     * 获取当前 WebView 的url
     */
    fun getCurrentUrl(): String

    /**
     * 点击了WebView页面 “x” 按钮
     */
    fun onCancel()

    /**
     * Wallet公共页面 openFlow  页面带过来的数据
     */
    fun getPayload(): Any? = null

    /**
     * 调用Front System Dialog
     */
    fun invokePaymentFailedFlow() {}

    /**
     * 展示dialog
     */
    fun showDialog(
        title: String?,
        body: String?,
        confirmButton: String?,
        handler: CompletionHandler<Any?>,
    ) {
    }

    /**
     * 展示 loading 效果
     */
    fun setLoading(b: Boolean)

    /**
     * JSBridge 初始化完毕
     */
    fun onReady(handler: CompletionHandler<Any?>) {}

    /**
     * 隐藏 Wallet 系统 Navigation
     */
    fun setNavBarVisible(visible: Boolean)

    /**
     * 修改 Wallet 主的标题
     */
    fun setTitle(title: String?, handler: CompletionHandler<Any?>) {}

    /**
     * 控制当前 NavigationBar 图标样式
     */
    fun setStateBar(lightMode: Boolean, visible: Boolean = true, @ColorRes statusBgColor: Int = android.R.color.transparent) {}

    /**
     * 如果是 WebDetailFragment 且当前是模拟弹窗的方式展示的 同步临时控制页面尺寸
     */
    fun setSize(width: Int, height: Int) {}

    /**
     * 销毁 WebFragment
     */
    fun onDismiss(jsCallBackHandler: CompletionHandler<Any?>)

    /**
     * 获取透传数据源
     */
    fun getUserData(): Any? = null

    /**
     * 处理 H5返回的神策埋点数据
     */
    fun trackEvent(data: HashMap<Any?, Any?>, callback: CompletionHandler<Any?>?)

    /**
     * 发送 Event
     */
    fun sendResult(any: Any, callback: CompletionHandler<Any?>?) {}

    /**
     * 提交 OCR 截图数据到安卓服务端校验
     */
    fun onOcrResult(imagePath: String?, ocrEntity: OCREntity?, handler: CompletionHandler<Any?>) {}

    /**
     * Both arguments are nullable, so an override must cope with a null result or a null error.
     */
    fun onKycSubmitResult(result: OfflineKycSubmitResult?) {}
    fun onKycSubmitError(error: OfflineKycSubmitError?) {}

    /**
     * 是否禁用手势
     */
    fun setGestureEnabled(gestureEnabled: Boolean) {


    }

    fun onBackPressed() {}

    fun refresh() {}

    fun applyChatBotStyle(style: ChatBotUiStyle) {}

    fun selectTab(tabName: String, isFullScreen: Boolean) {}
}
