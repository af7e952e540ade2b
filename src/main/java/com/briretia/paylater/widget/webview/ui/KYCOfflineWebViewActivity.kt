package com.briretia.paylater.widget.webview.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.ResponseMeta
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.task.FlowData
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixMap
import org.json.JSONObject
import router.RouterHelper
import wendu.dsbridge.CompletionHandler

/**
 * A KYC flow's web page: the web host's KYC form for the module the flow opened it with. The page
 * asks for its module, and its submission (or refusal) is routed on by ProcessKycResultHandle: the
 * next module's page, a status page, or the error's handling.
 */
@Route(path = "/path/kyc_offline_web_view")
open class KYCOfflineWebViewActivity : WebViewActivity() {

    private val kycViewModel by lazy {
        BaseKycViewModel(deviceInfoService, enumTypesHelper).also { vm ->
            vm.arguments = intent.extras
            vm.modules = when (val module = intent.extras?.getSerializable("credit_application_module")) {
                is CreditApplicationModule -> listOf(module)
                is List<*> -> module.filterIsInstance<CreditApplicationModule>()
                else -> null
            }
        }
    }

    private val flowData get() = intent.extras?.getSerializable("flow_data") as? FlowData

    private val resultHandle by lazy {
        ProcessKycResultHandle(this, paymentIntent as? PaymentIntentImpl ?: PaymentIntentImpl(), appsFlyer, enumTypesHelper, deepLinkHandler)
    }

    fun kycViewModel(): BaseKycViewModel = kycViewModel

    /** Opened by the flow (no page address given): the KYC form of the flow's business line for its module. */
    override fun onArgumentsReady(arguments: WebViewActivity.Companion.Arguments?) {
        if (arguments != null) return
        val businessLine = flowData?.businessLine
        val module = kycViewModel.getCurrentModule()?.module
        this.arguments = WebViewActivity.Companion.Arguments(
            "https://${BridgeManager.instance.config.webHost}/kyc?type=$businessLine&moduleType=$module&businessLine=$businessLine"
        )
    }

    override fun getKycModuleInfo(): Any? = mapOf(
        "module" to kycViewModel.getCurrentModule(),
        "creditApplicationId" to flowData?.creditApplicationFlow?.creditApplicationId,
        "businessLine" to flowData?.businessLine,
        "userInfo" to flowData?.userInfo
    )

    override fun submitKycModuleSuccess(value: Any?, handler: CompletionHandler<Any?>) {
        if (value !is JSONObject) return handler.complete(false)
        handler.complete(true)
        onSubmitResult(JsonUtils.fromJson(value.toString(), OfflineKycSubmitResult::class.java))
    }

    override fun submitKycModuleError(value: Any?, handler: CompletionHandler<Any?>) {
        if (value !is JSONObject) return handler.complete(false)
        handler.complete(true)
        onSubmitError(JsonUtils.fromJson(value.toString(), OfflineKycSubmitError::class.java))
    }

    /** The module was submitted: the flow goes on with the next module the answer lists, or ends here. */
    open fun onSubmitResult(result: OfflineKycSubmitResult?) {
        resultHandle.handleSuccess(kycViewModel, result?.submitResult, kycSubmitExtra = result?.submitResultExtra, onSuccess = { modules ->
            modules?.firstOrNull()?.let { next ->
                RouterHelper.getInstance().build(ModuleMatrixMap.of(flowData?.businessLine).pathOf(next))
                    .with(intent.extras)
                    .withSerializable("credit_application_module", next)
                    .navigation()
            }
            finish()
        })
    }

    /** The backend refused the module: routed by its code. */
    open fun onSubmitError(e: OfflineKycSubmitError?) {
        val meta = ResponseMeta(e?.code, e?.message, e?.extra)
        resultHandle.handleError(kycViewModel, AtomeHttpException(meta), e?.code, e?.message, e?.extra)
    }
}
