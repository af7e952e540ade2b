/*
 * Static helpers for Android runtime permissions, kept in the companion object so callers never
 * need an instance. The check functions ask the platform directly: grant state via ContextCompat,
 * whether a permission exists via getPermissionInfo, and manifest declaration via the app's own
 * PackageInfo. isPermanentlyDenied builds on hasPermissions. The request entry points create a
 * fresh RuntimePermissionRequester for each call and fill in no-op callbacks, so only onAction is
 * required. removePermissionFragments clears the request and settings fragments by their
 * class-name tags, so it only finds fragments that were added under those tags.
 */
package com.briretia.commonbiz.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.permission.request.PermissionSettingsFragment
import com.briretia.commonbiz.permission.request.RuntimePermissionRequester
import com.briretia.commonbiz.permission.request.findDeniedPermissions
import com.briretia.commonbiz.permission.ui.GotoSettingsFragment
import com.briretia.commonbiz.permission.ui.PermissionBottomSheet
import kotlinx.coroutines.launch

abstract class AtomePermission() {
    companion object {
        /**
         * 检查权限
         * @param context 上下文
         */
        fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
            // Every permission must be granted, so one denied entry makes the result false; for
            // example, CAMERA granted and RECORD_AUDIO denied gives false. An empty array yields
            // true.
            return permissions.all { permission ->
                ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            }
        }


        /** Whether this device offers every one of [permissions]. */
        fun isPermissionAvailable(context: Context, permissions: Array<String>): Boolean =
            permissions.all { runCatching { context.packageManager.getPermissionInfo(it, 0) }.isSuccess }

        /**
         * 检查指定的权限是否被永久拒绝
         */
        fun isPermanentlyDenied(context: FragmentActivity, permissions: String): Boolean {
            // Returns true only when the permission is not granted, the system would not show a
            // rationale, and findDeniedPermissions returns nothing for it. Failing any one of
            // those checks short-circuits to false.
            return if (hasPermissions(context, arrayOf(permissions))) {
                false
            } else {
                if (context.shouldShowRequestPermissionRationale(permissions)) {
                    false
                } else {
                    if (findDeniedPermissions(context, listOf(permissions)).isNotEmpty()) {
                        false
                    } else {
                        true
                    }
                }
            }
        }


        /**
         * 是否在manifest中申请了权限
         */
        fun isDeclaredInManifest(context: Context, permissions: Array<String>): Boolean {
            try {
                // Reads the permissions this app requests in its manifest. A null
                // requestedPermissions means none are declared, so the result is false.
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                    .requestedPermissions?.let {
                        // An empty permissions array passes here whenever the manifest lists any
                        // permission.
                        return permissions.all { permission -> it.contains(permission) }
                    }
                return false
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return false
        }

        fun removePermissionFragments(manager: FragmentManager?) {
            if (manager == null) return
            val tagArray = arrayOf(
                PermissionBottomSheet::class.java.name,
                GotoSettingsFragment::class.java.name,
                PermissionSettingsFragment::class.java.name
            )
            // Failures from the fragment manager, such as committing after its state is saved, are
            // swallowed, so cleanup never throws to the caller.
            kotlin.runCatching {
                manager.run {
                    // Matches are gathered first and removed afterwards, each in its own
                    // asynchronously committed transaction. Tags that are not present are skipped.
                    val fragmentList = mutableListOf<Fragment>()
                    tagArray.forEach {
                        findFragmentByTag(it)?.let { fragment -> fragmentList.add(fragment) }
                    }
                    fragmentList.forEach { fragment ->
                        beginTransaction().run {
                            remove(fragment)
                            commit()
                        }
                    }
                }
            }
        }

        fun registerForPermResult(
            activity: FragmentActivity,
            request: FlowLauncher,
            callback: (Result) -> Unit
        ) {
            // Every value the returned flow emits is handed to callback on the activity's
            // lifecycleScope, so collection stops when the activity is destroyed.
            val stateFlow = request.launch(activity)
            activity.lifecycleScope.launch {
                stateFlow.collect {
                    callback.invoke(it)
                }
            }
        }


        fun requestFromFragment(
            fragment: Fragment,
            list: List<String>,
            onDenied: ((deniedList: List<String>) -> Unit) = { deniedList -> noopOnDenied(deniedList) },
            onDeniedForever: (deniedList: List<String>) -> Unit = { deniedList -> noopOnDeniedForever(deniedList) },
            onCompleted: () -> Unit = { noopOnCompleted() },
            onAction: () -> Unit
        ) {
            // A new requester is built for each call, so no state is shared between requests.
            RuntimePermissionRequester().requestByFragment(
                fragment,
                list,
                onDenied,
                onDeniedForever,
                onCompleted,
                onAction
            )
        }

        fun requestFromActivity(
            activity: FragmentActivity,
            list: List<String>,
            onDenied: ((deniedList: List<String>) -> Unit) = { deniedList -> noopOnDeniedRequest(deniedList) },
            onDeniedForever: (deniedList: List<String>) -> Unit = { deniedList -> noopOnDeniedForeverRequest(deniedList) },
            onCompleted: () -> Unit = { noopOnCompletedRequest() },
            onAction: () -> Unit
        ) {
            RuntimePermissionRequester().requestByActivity(
                activity,
                list,
                onDenied,
                onDeniedForever,
                onCompleted,
                onAction
            )
        }

        /**
         * These no-op defaults let callers omit every callback except onAction.
         */
        private fun noopOnDeniedRequest(deniedList: List<String>) {
            // Noop function
        }

        private fun noopOnDeniedForeverRequest(deniedList: List<String>) {
            // Noop function
        }

        private fun noopOnCompletedRequest() {
            // Noop function
        }

        private fun noopOnDenied(deniedList: List<String>) {
            // Noop function
        }

        // 默认的noop函数
        private fun noopOnDeniedForever(deniedList: List<String>) {
            // Noop function
        }

        // 默认的noop函数
        private fun noopOnCompleted() {
            // Noop function
        }
    }
}
