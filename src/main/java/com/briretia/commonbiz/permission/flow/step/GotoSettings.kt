/*
 * Sends the user to the system settings for permissions that are denied for ever. Without
 * option.forceAuthed, init collects those permissions ahead of time; with it, doJob collects them
 * at run time. doJob then drops unavailable system permissions and shows the settings dialog. The
 * dialog's answer arrives through a ResultListeners callback: on agreement the step opens settings
 * and watches the activity lifecycle to call callNext when the user comes back, and otherwise it
 * moves on at once.
 */
package com.briretia.commonbiz.permission.flow.step

import result.ResultListeners
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.briretia.commonbiz.permission.AtomePermission
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.FlowController
import com.briretia.commonbiz.permission.Option
import com.briretia.commonbiz.permission.PermissionStatus
import com.briretia.commonbiz.permission.list.GroupPermission

class GotoSettings : BaseStep() {
    private val listPerm = mutableListOf<BasePermission>()
    override fun init(activity: FragmentActivity, flow: FlowController, option: Option) {
        super.init(activity, flow, option)
        // Without forceAuthed the denied-for-ever list is captured at init time, before any
        // request, and isMeet relies on it.
        if (!option.forceAuthed) {
            listPerm.clear()
            val permission = option.permission
            if (permission is GroupPermission) {
                listPerm.addAll(permission.children.filter { perm -> perm.isDeniedForEver(activity) })
            } else {
                if (permission.isDeniedForEver(activity)) {
                    listPerm.add(permission)
                }
            }
        }

        ResultListeners.setListener(activity, KEY_SHOW_SETTINGS) {
            val result = it.getBoolean(KEY_SHOW_SETTINGS_RESULT, false)
            // gotoSettings is only tried when the dialog returned true. A new observer is brought
            // up to the current lifecycle state on registration, so clearing the flag stops that
            // catch-up onStart from counting as a return.
            if (result && option.permission.gotoSettings(activity)) {
                isWaiteActive = false
                makeLifecycle(activity)
            } else {
                callNext()
            }
        }

        // Re-registers the observer when init runs again on a step that is still Ongoing and whose
        // activity was already stopped.
        if (getStatus() == StepStatus.Ongoing && isWaiteActive) {
            makeLifecycle(activity)
        }
    }

    private fun makeLifecycle(activity: FragmentActivity) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                // Only a start that follows a stop counts as coming back from settings, and the
                // observer removes itself so callNext runs once.
                if (isWaiteActive && getStatus() == StepStatus.Ongoing) {
                    owner.lifecycle.removeObserver(this)
                    callNext()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                isWaiteActive = true
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    // Set once the activity has been stopped, i.e. the user left for the settings screen.
    private var isWaiteActive: Boolean = false
    override fun doJob(activity: FragmentActivity, option: Option): StepStatus {
        val listToHandle = mutableListOf<BasePermission>()
        if (option.forceAuthed) {
            val permission = option.permission
            if (permission is GroupPermission) {
                listToHandle.addAll(permission.children.filter { perm -> perm.isDeniedForEver(activity) })
            } else {
                if (permission.isDeniedForEver(activity)) {
                    listToHandle.add(option.permission)
                }
            }
        } else {
            listToHandle.addAll(listPerm)
        }
        // System permissions are kept only when AtomePermission reports them available, and other
        // permissions always pass.
        val listHandle = listToHandle.filter { perm ->
            !perm.isSystemPermission() || AtomePermission.isPermissionAvailable(activity, perm.permission)
        }
        listToHandle.clear()
        listToHandle.addAll(listHandle)
        if (listToHandle.isEmpty()) {
            return StepStatus.Done
        } else {
            // A single permission uses its own setting, while several (for example two group
            // children) use the one on option.permission.
            val setting =
                (if (listToHandle.count() == 1) listToHandle[0] else option.permission).setting
            if (setting == null) {
                return StepStatus.Done
            }
            FlowController.handler().post {
                setting.showConfig(
                    activity,
                    listToHandle,
                    KEY_SHOW_SETTINGS to KEY_SHOW_SETTINGS_RESULT
                )
            }
            // Returns the unchanged Ongoing status so onJob waits for the dialog callback instead
            // of moving on.
            return getStatus()
        }
    }

    override fun name() = "GotoSettings"

    override fun isMeet(activity: FragmentActivity, option: Option): Boolean {
        if (option.permission.setting == null) {
            return false
        }
        if (option.permission.isAuthorized(activity)) {
            return false
        }
        return if (option.forceAuthed) {
            option.permission.isDeniedForEver(activity)
        } else {
            listPerm.isNotEmpty()
        }
    }

    override fun getBlockStatusAsSimple(): PermissionStatus {
        return PermissionStatus.Cancel
    }

    companion object {
        private const val KEY_SHOW_SETTINGS = "key.show.settings"
        private const val KEY_SHOW_SETTINGS_RESULT = "key.show.settings.result"
    }
}
