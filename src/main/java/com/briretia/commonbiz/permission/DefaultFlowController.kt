package com.briretia.commonbiz.permission

import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.flow.step.GotoSettings
import com.briretia.commonbiz.permission.flow.step.RequestPerm
import com.briretia.commonbiz.permission.flow.step.RequestStep
import com.briretia.commonbiz.permission.flow.step.ShowGuild
import kotlinx.coroutines.flow.MutableSharedFlow

/** The usual permission flow: the guide sheet, the system request, then the offer of the settings page. */
class DefaultFlowController(
    activity: FragmentActivity,
    resultFlow: MutableSharedFlow<Result>?
) : FlowController(activity, resultFlow) {
    override fun createSteps(): List<RequestStep> = listOf(ShowGuild(), RequestPerm(), GotoSettings())
}
