package com.briretia.commonbiz.mvvm.base

import android.content.Intent
import android.os.Bundle
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import com.briretia.paylater.moudle.kyc.task.FlowData
import com.briretia.paylater.moudle.kyc.task.ModuleMatrixMap
import router.RouterHelper
import javax.inject.Inject

/** The kind of process a flow screen runs in; the callback made for it hears the flow's outcome. */
interface ProcessType

class DefaultProcessType : ProcessType

/** Settings of a flow engine that a screen makes itself. */
class FlowConfig

/** Hears how a flow step ended: [bundle] holds the screen's extras with the flow bundle's values over them. */
fun interface FlowCallback {
    fun onFlowResult(bundle: Bundle, passed: Boolean)
}

/**
 * One screen's step of a flow: reads the screen's extras and the flow bundle that travels with the
 * flow from its intent, tells the flow's callback whether the step passed, and leaves the screen
 * forward (to the flow's status page) or back (to the flow's entry).
 */
class FlowEngine @Inject constructor() {

    /** The screen's intent extras. */
    var extras: Bundle = Bundle()
        private set

    private var onGotoEntryAction: () -> Unit = {}
    private var onGotoFlowStatusPage: () -> Unit = {}
    private var onInterceptorFlow: () -> Boolean = { false }
    private var callback: FlowCallback? = null

    /** The handler the flow's screens open its deep links with. */
    var deepLinkHandler: DeepLinkHandler? = null
        private set

    /** An engine without callback: both exits call [onDestroy]. */
    constructor(config: FlowConfig, onDestroy: () -> Unit) : this() {
        onGotoEntryAction = onDestroy
        onGotoFlowStatusPage = onDestroy
    }

    /**
     * [onInterceptorFlow] is asked when the step has passed: true when it has handed the flow on
     * itself, and then neither the callback nor the status-page exit runs.
     */
    fun setup(
        intent: Intent,
        processType: ProcessType,
        onGotoEntryAction: () -> Unit,
        onGotoFlowStatusPage: () -> Unit,
        onInterceptorFlow: () -> Boolean,
        processTypeCallback: FlowCallback
    ) {
        initFromIntent(intent)
        this.onGotoEntryAction = onGotoEntryAction
        this.onGotoFlowStatusPage = onGotoFlowStatusPage
        this.onInterceptorFlow = onInterceptorFlow
        this.callback = processTypeCallback
    }

    fun initFromIntent(intent: Intent?) {
        extras = intent?.extras?.let { Bundle(it) } ?: Bundle()
    }

    fun onNewIntent(intent: Intent?) = initFromIntent(intent)

    fun setDeepLinkHandler(handler: DeepLinkHandler) {
        deepLinkHandler = handler
    }

    /** The screen's view model reads the flow from the screen's extras. */
    fun bindViewModel(viewModel: BaseKycViewModel) {
        viewModel.arguments = extras
    }

    /**
     * A KYC flow's landing page hands on: the page of the flow's first module (the backend's
     * order) opens with the screen's extras.
     */
    fun startFlow() {
        val flowData = extras.getSerializable("flow_data") as? FlowData ?: return
        val first = flowData.creditApplicationFlow?.modules?.flatten()?.firstOrNull()?.get("module")
        val module = flowData.pageToModuleMap.values.mapNotNull { it.module }.firstOrNull { it.module == first } ?: return
        RouterHelper.getInstance().build(ModuleMatrixMap.of(flowData.businessLine).pathOf(module))
            .with(Bundle(extras))
            .withSerializable("credit_application_module", module)
            .navigation()
    }

    /** The bundle that travels with the flow from step to step (made when the intent had none). */
    fun getFlowBundle(): Bundle =
        extras.getBundle(KEY_FLOW_BUNDLE) ?: Bundle().also { extras.putBundle(KEY_FLOW_BUNDLE, it) }

    /** The step ended: a passed step goes on to the flow's status page, unless the interceptor took the flow. */
    fun proceed(passed: Boolean) {
        if (passed && onInterceptorFlow()) return
        report(passed)
        onGotoFlowStatusPage()
    }

    /** The user leaves the step (back, or a block): the flow goes back to its entry. */
    fun goBack(passed: Boolean) {
        report(passed)
        onGotoEntryAction()
    }

    /** An error ended the step: its message goes to the callback with the failed step. */
    fun handleError(message: String?) {
        getFlowBundle().putString("message", message)
        goBack(false)
    }

    private fun report(passed: Boolean) {
        callback?.onFlowResult(Bundle(extras).apply { putAll(getFlowBundle()) }, passed)
    }

    companion object {
        const val KEY_FLOW_BUNDLE = "key_flow_bundle"
    }
}
