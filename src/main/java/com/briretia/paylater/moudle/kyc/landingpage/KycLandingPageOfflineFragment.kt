/*
 * Hosts the KYC landing step as a web page with its navigation hidden, and turns requests from
 * that page into native work. Each outcome is reported in two ways: as a JSON object through the
 * dsbridge CompletionHandler, and to the host activity as a fragment result under
 * fragment_request_key_kyc_landing. handleNativeAction dispatches on the action name. OCR replies
 * at once and passes the OCR data on, while LIVENESS_CHECKING goes through
 * LivenessPermissionHelper before the license flow in handleLivenessLandingPageLogic. newInstance
 * stores the module and analytics location that setupToolbar and getAnalyticsLocation later read
 * back.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.gone as hide
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.biometrics.data.LivenessRepo
import com.briretia.paylater.moudle.kyc.liveness.LivenessService
import com.briretia.paylater.moudle.kyc.liveness.LivenessServiceProvider
import com.briretia.paylater.utils.DialogUtils
import com.briretia.paylater.widget.webview.JsApiObject
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.common.KycJsBridge
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import dagger.hilt.android.EntryPointAccessors
import app.paylater.binding.KycLandingPageFragmentBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import proto.ActionOuterClass.Action
import wendu.dsbridge.CompletionHandler

/**
 * 离线 kyc 落地页
 * 用于接入kyc步骤，导航栏会隐藏。
 */
class KycLandingPageOfflineFragment : BaseLandingWebFragment() {

    /**
     * Resolved through a Hilt entry point on the application context, and created only on the
     * first liveness check.
     */
    private val livenessService: LivenessService by lazy {
        EntryPointAccessors.fromApplication(Utils.getApp().applicationContext, LivenessServiceProvider::class.java)
            .provide()
    }

    @Inject
    lateinit var livenessRepo: LivenessRepo

    override fun getAnalyticsLocation(): AnalyticsPage {
        // Falls back to the base location when the argument is missing or is not an AnalyticsPage.
        return arguments?.getParcelable<Parcelable>("location") as? AnalyticsPage
            ?: super.getAnalyticsLocation()
    }

    override fun onWebPageFinished(view: WebView?, url: String?) {
        super.onWebPageFinished(view, url)
        dataBinding.topDivider.hide()
    }

    override fun createJsApiMap(): Map<String, JsApiObject> {
        return mapOf(
            "" to KycJsBridge(
                webFragment = this,
                deepLinkHandler = injectedDeepLinkHandler,
                webViewWrapper = webView,
                globalConfigUtil = globalConfigUtil,
                commonService = commonService,
                deviceInfoService = deviceInfoService,
                mobileService = mobileService,
                userRepo = userRepo,
                hostActivity = requireActivity(),
                paymentIntentHelper = paymentIntentHelper,
                enumTypesHelper = enumTypesHelper
            )
        )
    }

    override fun getDeepLinkHandler(): DeepLinkHandler {
        return injectedDeepLinkHandler
    }

    override fun setupToolbar() {
        super.setupToolbar()

        // A missing, null or non-module value leaves the toolbar as the base class set it and
        // skips tracking. A module without a pageTitle is still tracked.
        arguments?.getSerializable("credit_application_module")?.let { serializable ->
            (serializable as? CreditApplicationModule)?.let { module: CreditApplicationModule ->
                module.pageTitle?.let { title: String ->
                    dataBinding.toolbar.title = title
                }

                if (module.module == "OCR") {
                    Analytics.track(
                        Action.EnterSubPage,
                        params = mapOf("subPage" to "Tutorial")
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper reacts to the result first, and the camera auth outcome is then tracked
        // whatever the request code.
        LivenessPermissionHelper.handlePermissionResult(this, requestCode, grantResults)
        // 记录权限请求结果
        val isGranted = PermissionUtils.verifyPermissions(*grantResults)
        Analytics.track(
            Action.CameraAccessAuthResult,
            params = mapOf(
                "result" to isGranted.toString()
            )
        )
    }

    override fun setHideNavigationTheme() {
        webArguments?.ui = "HIDE_NAVIGATION"
        super.setHideNavigationTheme()
    }

    override fun setupContentBackground() {
        super.setupContentBackground()
        // 设置白色背景
        dataBinding.contentBinding.container.setBackgroundColor(ResourceUtils.getColor(R.color.white))
    }

    /**
     * 初始化 ViewBinding
     */
    override fun initViewBinding(binding: KycLandingPageFragmentBinding) {
        super.initViewBinding(binding)
        // A missing title is posted as an empty string.
        viewModel.title.postValue(webArguments?.title ?: "")
        // Color 0 is fully transparent, so the white container from setupContentBackground shows
        // behind the page.
        webView.setBackgroundColor(0)
    }

    override fun handleNativeAction(
        action: String?,
        data: OCREntity?,
        handler: CompletionHandler<Any>
    ) {
        // Every branch touches the UI, the fragment manager or the permission flow, so the work is
        // moved to the main thread first.
        ThreadUtils.runOnUiThread {
            when (action) {
                "LIVENESS_CHECKING" -> {
                    // From here the permission helper owns the bridge handler, and this branch
                    // sends no reply to the page itself.
                    LivenessPermissionHelper.requestLivenessPermission(this, handler)
                }
                "OCR" -> {
                    // The page is answered before the host is told. It gets SUCCESS even when the
                    // fragment is detached and no result is sent. The host receives the OCR data,
                    // which may be null, together with key_action next.
                    val response = mapOf("code" to "SUCCESS")
                    handler.complete(JSONObject(JsonUtils.toJson(response)))
                    if (isAdded) {
                        activity?.supportFragmentManager?.setFragmentResult(
                            "fragment_request_key_kyc_landing",
                            bundleOf(
                                "DATA_OCR" to data,
                                "key_action" to "next"
                            )
                        )
                    }
                }

                else -> {
                    // Any other action, including null, is answered with GOTO_KYC_PAGE_FAILED and
                    // a localized message. The debug event records the action as text, so a null
                    // action appears as null.
                    handler.complete(
                        JSONObject(
                            JsonUtils.toJson(
                                mapOf(
                                    "code" to "GOTO_KYC_PAGE_FAILED",
                                    "message" to ResourceUtils.getString(R.string.cannot_process_request)
                                )
                            )
                        )
                    )
                    Analytics.track(
                        Action.ATOME_APP_DEBUG,
                        params = mapOf(
                            "code" to "GOTO_KYC_PAGE_FAILED",
                            "pageName" to action.toString(),
                            "message" to ResourceUtils.getString(R.string.cannot_process_request)
                        )
                    )
                }
            }
        }
    }

    /**
     * Public entry point for finishing the liveness bridge call. On an unsupported device, for
     * example, the page gets code ERROR with the device-failed message and no next action is sent.
     * Only SUCCESS also moves the host on.
     */
    fun handleLivenessLandingPageLogic(handler: CompletionHandler<Any>) {
        handleLivenessLandingPage { code, message ->
            handler.complete(JSONObject(JsonUtils.toJson(mapOf("code" to code, "message" to message))))
            // 如果成功了直接执行下一步
            if (code == "SUCCESS") {
                sendNextAction()
            }
        }
    }

    private fun handleLivenessLandingPage(
        callback: (code: String, message: String?) -> Unit
    ) {
        // initialize must run before isSupported. An unsupported device returns synchronously
        // without any network work.
        livenessService.initialize()
        if (!livenessService.isSupported()) {
            callback.invoke(
                "ERROR",
                ResourceUtils.getString(com.briretia.commonbiz.R.string.string_liveness_deviced_failed)
            )
            return
        }
        // lifecycleScope cancels this work when the fragment is destroyed. In that case the
        // callback never fires and the page gets no answer.
        lifecycleScope.launch {
            // The license fetched from the repo is verified first. Any non-SUCCESS code and
            // message from verification are passed on unchanged.
            val livenessToken = livenessService.verify(livenessRepo.fetchLivenessLicense())
            if (livenessToken.code != "SUCCESS") {
                callback.invoke(livenessToken.code, livenessToken.message)
                return@launch
            }
            // A null license is still passed to checkLicense. A null result code is reported as
            // ERROR with the verifying-failed message.
            val licenseCode = livenessService.checkLicense(livenessToken.data?.license)
            if (licenseCode == "SUCCESS") {
                callback.invoke("SUCCESS", null)
            } else {
                callback.invoke(
                    licenseCode ?: "ERROR",
                    ResourceUtils.getString(com.briretia.commonbiz.R.string.string_liveness_verifying_failed)
                )
            }
        }
    }

    private fun sendNextAction() {
        if (isAdded) {
            activity?.supportFragmentManager?.setFragmentResult(
                "fragment_request_key_kyc_landing",
                bundleOf(
                    "key_action" to "next"
                )
            )
        }
    }

    override fun isBackInterceptEnabled(): Boolean {
        return false
    }

    /**
     * Tells the host, through canNotHandleGoBack true, about a back press the page cannot consume.
     * Nothing is posted if the fragment is detached.
     */
    override fun notifyCannotHandleGoBack() {
        if (isAdded) {
            activity?.supportFragmentManager?.setFragmentResult(
                "fragment_request_key_kyc_landing",
                bundleOf("canNotHandleGoBack" to true)
            )
        }
    }

    fun showCameraDeniedHint() {
        activity?.let {
            Toast.makeText(it, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Unlike the denied hint, this also opens a dialog that points to the system settings, since
     * the system will no longer show the prompt.
     */
    fun showCameraNeverAskHint() {
        activity?.let {
            Toast.makeText(it, R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT).show()
            DialogUtils.showPermissionSettingDialog(it, R.string.request_camera, R.string.camera_open_seting)
        }
    }
    fun proceedPermissionRequest(request: PermissionRequest) {
        request.proceed()
    }

    companion object {
        /**
         * The bundle keys must match their readers: credit_application_module in setupToolbar and
         * location in getAnalyticsLocation. The module may be null, which setupToolbar tolerates.
         */
        fun newInstance(
            args: AbstractWebFragment.Companion.Arguments,
            module: CreditApplicationModule?,
            location: AnalyticsPage
        ): KycLandingPageOfflineFragment {
            return KycLandingPageOfflineFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("arguments", args)
                    putSerializable("credit_application_module", module)
                    putParcelable("location", location)
                }
            }
        }
    }
}
