/*
 * Base activity for challenge screens that links Flutter method calls to a FlowEngine. Subclasses
 * call initFlowEngine to set up the flow from the intent. When the flow is intercepted, the
 * reference id in the flow bundle picks a task from ChallengeTaskRegistry, and that task runs with
 * a TaskFlowCallback. Flutter calls arrive in onMethodCall: "triggerIVS" starts an IVS task and
 * tags its reference id, and every other method goes to the injected AtomeMethodCallHandler, which
 * configureFlutterEngine attaches to this activity.
 */
package com.briretia.paylater.challenge

import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import com.briretia.boost.BoostManager
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.commonbiz.mvi.base.AbstractMviActivity
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.mvvm.base.DefaultProcessType
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.mvvm.base.ProcessType
import com.briretia.commonbiz.router.MessageType
import com.briretia.paylater.challenge.task.ChallengeTaskRegistry
import com.briretia.paylater.challenge.task.ChallengeTaskManager
import com.briretia.paylater.moudle.main.ui.handleIvsCall
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import v2.FlutterEngineHost
import w2.PaymentMethodSelectorListener
import javax.inject.Inject

abstract class AbstractChallengeMviActivity<
        VB : ViewDataBinding,
        STATE : MviState,
        ACTION : MviAction,
        EVENT : MviEvent,
        VM : AbstractMviViewModel<STATE, ACTION, EVENT>> :
    AbstractMviActivity<VB, STATE, ACTION, EVENT, VM>(), FlutterEngineHost,
    MethodChannel.MethodCallHandler {
    @Inject
    lateinit var flowEngine: FlowEngine

    @Inject
    lateinit var atomeMethodCallHandler: AtomeMethodCallHandler

    @Inject
    lateinit var flutterTaskFactory: ChallengeTaskManager

    private val fromChallenge by lazy {
        intent.getBooleanExtra("FROM_CHALLENGE", false)
    }

    /**
     * Attaches the shared handler to this activity; a null listener only skips the registration
     * step.
     */
    override fun configureFlutterEngine(paymentMethodSelectorListener: PaymentMethodSelectorListener?) {
        atomeMethodCallHandler.attach(this)
        paymentMethodSelectorListener?.register(this)
    }

    /**
     * Both exit callbacks just finish the activity. The interceptor returns true only when a task
     * is registered for the bundle's reference id, which defaults to an empty string if the key is
     * absent. With no match, the flow is not intercepted.
     */
    fun initFlowEngine(processType: ProcessType = DefaultProcessType()) {
        flowEngine.setup(
            intent = intent,
            processType = processType,
            onGotoEntryAction = {
                finish()
            },
            onGotoFlowStatusPage = {
                finish()
            },
            onInterceptorFlow = {
                val referenceId = flowEngine.getFlowBundle().getString("key_flow_reference_id", "")
                val task = ChallengeTaskRegistry.findTask(referenceId)
                task?.start(this, flowEngine.getFlowBundle(), TaskFlowCallback(this))
                task != null
            },
            processTypeCallback = ProcessTypeCallback(processType, this)
        )
        // Reads the same key again so that the activity is attached to BoostManager only when a
        // matching challenge task exists.
        val referenceId = flowEngine.getFlowBundle().getString("key_flow_reference_id", "")
        if (ChallengeTaskRegistry.hasTask(referenceId)) {
            BoostManager.getInstance().attachActivity(this)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "triggerIVS") {
            // handleIvsCall returns the reference id, and the lambda posts an empty bundle as the
            // "FlutterTaskFragment" fragment result.
            val referenceId = handleIvsCall(call, result, flutterTaskFactory) {
                supportFragmentManager.setFragmentResult("FlutterTaskFragment", bundleOf())
            }
            // Records IVS as the message type for that reference id in the shared map.
            getMessageTypeMap()[referenceId] = MessageType.MESSAGE_TYPE_IVS
        } else {
            atomeMethodCallHandler.onMethodCall(call, result)
        }
    }
}
