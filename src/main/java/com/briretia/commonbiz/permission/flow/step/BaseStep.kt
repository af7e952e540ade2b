/*
 * Gives each permission-flow step a status lifecycle: onJob marks it Ongoing, records what doJob
 * returns and, when that is final, hands control back to the flow controller through a posted
 * callNext. Otherwise the step stays Ongoing until a subclass calls callNext itself.
 */
package com.briretia.commonbiz.permission.flow.step

import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.FlowController
import com.briretia.commonbiz.permission.Option
import com.briretia.commonbiz.permission.PermissionStatus

abstract class BaseStep : RequestStep {
    /**
     * Transient, so a step restored from serialized form has no controller until init runs again,
     * and callNext then skips proceed.
     */
    @Transient
    private var flow: FlowController? = null
    private var status: StepStatus = StepStatus.Initial

    override fun getStatus(): StepStatus = status

    @Throws(Exception::class)
    abstract fun doJob(activity: FragmentActivity, option: Option): StepStatus
    open fun onJobDone() {}

    final override fun onJob(activity: FragmentActivity, option: Option) {
        status = StepStatus.Ongoing
        // A doJob that returns the current Ongoing status has an equal ordinal, so it is ignored
        // and the step keeps waiting.
        setStatus(doJob(activity, option))
        onJobDone()
        if (isFinal()) callNext()
    }

    protected open fun getBlockStatusAsSimple(): PermissionStatus? {
        return null
    }

    final override fun getBlockStatus(): PermissionStatus? {
        if (getStatus() != StepStatus.Block) {
            return null
        }
        return getBlockStatusAsSimple()
    }

    override fun init(activity: FragmentActivity, flow: FlowController, option: Option) {
        this.flow = flow
    }

    override fun isFinal(): Boolean = status == StepStatus.Block || status == StepStatus.Done

    final override fun reset() {
        status = StepStatus.Initial
    }

    // Status only moves forward; a lower or equal ordinal is ignored.
    protected fun setStatus(status: StepStatus) {
        if (status.ordinal <= this.status.ordinal) {
            return
        }
        this.status = status
    }

    protected fun callNext() {
        FlowController.handler().post {
            // A step still Ongoing is promoted to Done before the controller moves on.
            if (!isFinal()) {
                setStatus(StepStatus.Done)
            }
            this.flow?.proceed()
        }
    }
}
