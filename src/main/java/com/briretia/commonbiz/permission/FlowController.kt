/*
 * Drives a permission request through an ordered list of steps from createSteps(), one flow per
 * controller at a time. start() stores the flow in flowData and posts proceed(), which uses
 * dispatchSteps and findNextStep to run the next applicable step. When no step is left or one
 * reports Block, doFinal emits a Result on resultFlow and clears flowData. flowData is saved in
 * the activity's saved state and rebuilt in init, so a running flow survives activity recreation.
 */
package com.briretia.commonbiz.permission

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.permission.flow.step.RequestStep
import com.briretia.commonbiz.permission.flow.step.StepStatus
import com.briretia.paylater.deeplink.copyToArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class FlowController(
    private val activity: FragmentActivity,
    private val resultFlow: MutableSharedFlow<Result>?
) {

    private var flowData: FlowData? = null

    init {
        // registerSavedStateProvider throws if the key is already taken, so any earlier provider
        // under this key is removed first.
        activity.savedStateRegistry.unregisterSavedStateProvider("flow.key.state")
        activity.savedStateRegistry.registerSavedStateProvider("flow.key.state") {
            saveState()
        }

        // Restore a running flow after the activity was recreated
        runCatching {
            if (activity.savedStateRegistry.isRestored) {
                activity.savedStateRegistry.consumeRestoredStateForKey("flow.key.state")
            } else {
                null
            }
        }.getOrNull()?.let { bundle ->
            val id = bundle.getString("flow.key.state.id")
            val option = bundle.getSerializable("flow.key.state.option") as? Option
            val steps = bundle.getSerializable("flow.key.state.step") as? List<RequestStep>
            // Partial state is dropped. Nothing here calls proceed(), so a restored flow moves on
            // only when proceed() is called.
            if (!id.isNullOrEmpty() && option != null && !steps.isNullOrEmpty()) {
                steps.forEach { it.init(activity, this, option) }
                flowData = FlowData(id, option, steps)
            }
        }
    }

    /**
     * Returns an empty Bundle when no flow runs, so a later restore finds no id and skips.
     */
    private fun saveState(): Bundle {
        return flowData?.let {
            bundleOf(
                "flow.key.state.id" to it.id,
                "flow.key.state.option" to it.option,
                "flow.key.state.step" to it.allSteps.copyToArrayList()
            )
        } ?: bundleOf()
    }

    private fun doFinal(step: RequestStep? = null) {
        val data = flowData ?: return
        activity.lifecycleScope.launch(Dispatchers.Default) {
            resultFlow?.emit(
                Result(
                    referenceId = data.id,
                    perm = data.option.permission,
                    step = step
                )
            )
        }
        // Cleared before the emit runs, so start() accepts a new flow at once.
        flowData = null
    }

    private fun dispatchSteps(steps: List<RequestStep>, option: Option) {
        if (steps.isEmpty()) {
            doFinal()
            return
        }
        // Example: steps [A, B, C] with only B final and not Block give index 1, so the search
        // starts at C; with none final, indexOf(null) is -1 and the search starts at A.
        val block = steps.lastOrNull { it.isFinal() }
        if (block != null && block.getStatus() == StepStatus.Block) {
            doFinal(block)
            return
        }
        val index = steps.indexOf(block)
        val nextStep = findNextStep(index, option, steps)
        if (nextStep == null) {
            doFinal(block)
            return
        }
        nextStep.onJob(activity, option)
    }

    // Returns the first step after idx that applies and is not yet final
    private fun findNextStep(
        idx: Int,
        option: Option,
        steps: List<RequestStep>
    ): RequestStep? {
        val step = steps.getOrNull(idx + 1) ?: return null
        return if (step.isMeet(activity, option) && !step.isFinal()) {
            step
        } else {
            findNextStep(idx + 1, option, steps)
        }
    }

    abstract fun createSteps(): List<RequestStep>

    fun proceed() {
        val data = flowData
        if (data != null) {
            dispatchSteps(data.allSteps, data.option)
        } else {
            doFinal()
        }
    }

    fun start(referenceId: String, option: Option): Boolean {
        // Only one flow runs at a time; a second start is refused (false).
        if (flowData != null) return false
        flowData = FlowData(referenceId, option, createSteps().toMutableList().apply {
            forEach { step -> step.init(activity, this@FlowController, option) }
        })
        // Posted, so start() returns true before any step runs on the main looper.
        handler().post { proceed() }
        return true
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun handler() = mainHandler
    }
}
