/*
 * Shows an explanation dialog from the glide config for permissions not yet authorized, when
 * option.needGuild is set. doJob picks the unauthorized children of a group or the single
 * permission, drops unavailable system permissions and posts the dialog. The answer arrives
 * through a ResultListeners callback registered in init. Agreement marks the step Done. Refusal
 * marks it Block, records a denial on each non-system UserPermission and still calls callNext, so
 * getBlockStatus then yields notDetermined.
 */
package com.briretia.commonbiz.permission.flow.step

import result.ResultListeners
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.AtomePermission
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.FlowController
import com.briretia.commonbiz.permission.Option
import com.briretia.commonbiz.permission.UserPermission
import com.briretia.commonbiz.permission.PermissionStatus
import com.briretia.commonbiz.permission.list.GroupPermission

class ShowGuild : BaseStep() {
    override fun init(activity: FragmentActivity, flow: FlowController, option: Option) {
        super.init(activity, flow, option)
        ResultListeners.setListener(activity, KEY_SHOW_GUILD) {
            val result = it.getBoolean(KEY_SHOW_GUILD_RESULT, false)
            setStatus(if (result) StepStatus.Done else StepStatus.Block)
            if (!result) {
                // For a group, only non-system children are denied, including already authorized
                // ones. A single permission is denied only if it is a UserPermission.
                val listPerm =
                    if (option.permission is GroupPermission) (option.permission as GroupPermission).children.filter { !it.isSystemPermission() } else listOf(
                        option.permission
                    )
                listPerm.filterIsInstance<UserPermission>().forEach {
                    it.deniedPermission()
                }
            }
            callNext()
        }
    }

    override fun getBlockStatusAsSimple(): PermissionStatus {
        return PermissionStatus.notDetermined
    }

    override fun doJob(activity: FragmentActivity, option: Option): StepStatus {
        val listToHandle = mutableListOf<BasePermission>()
        if (option.permission is GroupPermission) {
            listToHandle.addAll((option.permission as GroupPermission).children.filter {
                !it.isAuthorized(activity)
            })
        } else {
            // A single permission is kept as is, while group children are each checked for
            // authorization.
            listToHandle.add(option.permission)
        }
        val listHandle = listToHandle.filter { perm ->
            !perm.isSystemPermission() || AtomePermission.isPermissionAvailable(activity, perm.permission)
        }
        listToHandle.clear()
        listToHandle.addAll(listHandle)
        if (listToHandle.isEmpty()) {
            return StepStatus.Done
        } else {
            // Two or more permissions fall back to the glide of option.permission, and if that is
            // null the step finishes as Done.
            val glide =
                (if (listToHandle.count() == 1) listToHandle[0] else option.permission).glide
            if (glide == null) {
                return StepStatus.Done
            }
            FlowController.handler().post {
                glide.showConfig(activity, listToHandle.toList(), KEY_SHOW_GUILD to KEY_SHOW_GUILD_RESULT)
            }
            return getStatus()
        }
    }

    override fun isMeet(activity: FragmentActivity, option: Option): Boolean {
        if (option.permission.glide == null) {
            return false
        }
        if (!option.needGuild) {
            return false
        }
        return !option.permission.isAuthorized(activity)
    }

    override fun name() = "ShowGuild"

    companion object {
        private const val KEY_SHOW_GUILD = "key.show.guild"
        private const val KEY_SHOW_GUILD_RESULT = "key.show.guild.result"
    }
}
