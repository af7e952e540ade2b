/*
 * Defines the contract the flow controller drives for each step: init, an isMeet check, onJob,
 * reset and status queries, with steps required to be Serializable.
 */
package com.briretia.commonbiz.permission.flow.step

import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.FlowController
import com.briretia.commonbiz.permission.Option
import com.briretia.commonbiz.permission.PermissionStatus
import java.io.Serializable

interface RequestStep : Serializable {
    fun init(activity: FragmentActivity, flow: FlowController, option: Option)
    fun isMeet(activity: FragmentActivity, option: Option): Boolean
    fun name(): String
    fun reset()
    @Throws(Exception::class)
    fun onJob(activity: FragmentActivity, option: Option)
    fun isFinal(): Boolean
    fun getStatus(): StepStatus
    fun getBlockStatus(): PermissionStatus?
}
