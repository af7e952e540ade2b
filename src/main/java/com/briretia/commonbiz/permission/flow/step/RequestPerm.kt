/*
 * Asks the system for the option's permission when it is not yet authorized. The flow advances
 * once any result arrives under KEY_REQUEST_PERM, whatever that result is.
 */
package com.briretia.commonbiz.permission.flow.step

import result.ResultListeners
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.FlowController
import com.briretia.commonbiz.permission.Option

class RequestPerm : BaseStep() {

    override fun init(activity: FragmentActivity, flow: FlowController, option: Option) {
        super.init(activity, flow, option)
        ResultListeners.setListener(activity, KEY_REQUEST_PERM) {
            callNext()
        }
    }

    override fun doJob(activity: FragmentActivity, option: Option): StepStatus {
        option.permission.requestPermission(activity, KEY_REQUEST_PERM to KEY_REQUEST_PERM_RESULT)
        // The status stays Ongoing, so the flow continues only from the listener registered in
        // init, and callNext then sets Done.
        return getStatus()
    }

    override fun isMeet(activity: FragmentActivity, option: Option): Boolean {
        return !option.permission.isAuthorized(activity)
    }

    override fun name() = "RequestPerm"

    companion object {
        private const val KEY_REQUEST_PERM = "key.request.perm"
        private const val KEY_REQUEST_PERM_RESULT = "key.request.perm.result"
    }
}
