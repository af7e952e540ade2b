/*
 * Supplies the FlowController used by FlowLauncher; the default method builds a
 * DefaultFlowController, and implementers may override it.
 */
package com.briretia.commonbiz.permission

import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.DefaultFlowController
import kotlinx.coroutines.flow.MutableSharedFlow

interface FlowControllerFactory {

    fun createController(activity: FragmentActivity, resultFlow: MutableSharedFlow<Result>?): FlowController {
        return DefaultFlowController(activity, resultFlow)
    }
}
