package com.briretia.commonbiz.permission.request

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.briretia.commonbiz.permission.AtomePermission

/**
 * Asks for runtime permissions from a screen, from any thread: [onAction] runs when all are held, otherwise
 * [onDeniedForever] gets those the system won't ask for again, or [onDenied] the others;
 * [onCompleted] runs after either.
 */
class RuntimePermissionRequester {

    fun requestByFragment(
        fragment: Fragment,
        permissions: List<String>,
        onDenied: (List<String>) -> Unit,
        onDeniedForever: (List<String>) -> Unit,
        onCompleted: () -> Unit,
        onAction: () -> Unit
    ) = request(fragment.requireContext(), fragment.childFragmentManager, fragment, permissions, onDenied, onDeniedForever, onCompleted, onAction)

    fun requestByActivity(
        activity: FragmentActivity,
        permissions: List<String>,
        onDenied: (List<String>) -> Unit,
        onDeniedForever: (List<String>) -> Unit,
        onCompleted: () -> Unit,
        onAction: () -> Unit
    ) = request(activity, activity.supportFragmentManager, activity, permissions, onDenied, onDeniedForever, onCompleted, onAction)

    private fun request(
        context: Context,
        manager: FragmentManager,
        owner: LifecycleOwner,
        permissions: List<String>,
        onDenied: (List<String>) -> Unit,
        onDeniedForever: (List<String>) -> Unit,
        onCompleted: () -> Unit,
        onAction: () -> Unit
    ) {
        // The system is asked, and its answer handed on, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { request(context, manager, owner, permissions, onDenied, onDeniedForever, onCompleted, onAction) }
            return
        }
        // Before Android 6 the permissions are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AtomePermission.hasPermissions(context, permissions.toTypedArray())) {
            onAction()
            onCompleted()
            return
        }
        manager.setFragmentResultListener(REQUEST_KEY, owner) { _, bundle ->
            manager.clearFragmentResultListener(REQUEST_KEY)
            val result = bundle.getSerializable(ITEM_KEY) as PermissionResult
            when {
                result.denied.isEmpty() -> onAction()
                result.notPrompt.isNotEmpty() -> onDeniedForever(result.notPrompt)
                else -> onDenied(result.denied)
            }
            onCompleted()
        }
        showPermissionFragment(manager, permissions, REQUEST_KEY to ITEM_KEY)
    }

    companion object {
        private const val REQUEST_KEY = "permission_requester_result"
        private const val ITEM_KEY = "permission_result"

        /** Asks for [permissions]; the result is posted under [permPair] (request key, bundle key). */
        fun showPermissionFragment(manager: FragmentManager, permissions: List<String>, permPair: Pair<String, String>?) {
            manager.beginTransaction()
                .add(PermissionSettingsFragment.newInstance(permissions, permPair), PermissionSettingsFragment::class.java.name)
                .commitAllowingStateLoss()
        }
    }
}
