/*
 * Entry point for callers: launch() binds a controller to an activity and returns the flow of
 * Results, and request() starts a flow under a new reference id.
 */
package com.briretia.commonbiz.permission

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class FlowLauncher(private val factory: FlowControllerFactory? = null) {

    private var controller: FlowController? = null
    private val requests: MutableMap<String, Option> = mutableMapOf()

    fun launch(activity: FragmentActivity): SharedFlow<Result> {
        val controllerFactory = factory ?: DefaultFlowControllerFactory()
        // No replay or buffer: a Result emitted with no collector is lost, so collect before
        // calling request().
        val requestFlow = MutableSharedFlow<Result>(0)
        controller = controllerFactory.createController(activity, requestFlow)
        return requestFlow
    }

    fun request(option: Option): String? {
        // The id combines this launcher's hash code with the current time, Base64-encoded without
        // line breaks.
        val idStr = "${hashCode()}_${System.currentTimeMillis()}"
        val referenceId = Base64.encodeToString(idStr.toByteArray(), Base64.NO_WRAP)
        if (requests.containsKey(referenceId)) return referenceId
        return controller?.let {
            try {
                // Null when launch() was not called, a flow is already running, or start() throws.
                if (it.start(referenceId, option)) referenceId else null
            } catch (exception: Throwable) {
                exception.printStackTrace()
                null
            }
        }
    }

    private class DefaultFlowControllerFactory : FlowControllerFactory {
        override fun createController(activity: FragmentActivity, resultFlow: MutableSharedFlow<Result>?): FlowController {
            return super.createController(activity, resultFlow)
        }
    }
}
