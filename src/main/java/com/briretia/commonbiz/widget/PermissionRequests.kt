package com.briretia.commonbiz.widget

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.PermissionStatus
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.PermissionUtils
import com.briretia.core.view.CommonPopup
import permissions.allPermissions
import permissions.queryPermissionState
import proto.ActionOuterClass

/** The Android permissions behind a permission name ("camera", "location", "photo", ...); none for a name the app doesn't know. */
fun permissionsFor(permissionName: String): Array<String> =
    allPermissions().find { it.permLabel == permissionName }?.permissions?.map { it }?.toTypedArray() ?: emptyArray()

/** Whether the app's manifest asks for all of [permissions]: the system never grants one it doesn't. */
fun isPermissionDeclared(context: Context, permissions: Array<String>): Boolean {
    val declared = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: return false
    return permissions.all { it in declared }
}

/** Tracks how a request for the permission [permissionName] ended. */
/** Where the permission named [permissionName] stands for the app now. */
fun getPermissionStatus(permissionName: String, context: Context): PermissionStatus =
    PermissionStatus.valueOf(queryPermissionState(allPermissions().firstOrNull { it.permLabel == permissionName }, context).status)

fun trackPermissionStatus(permissionName: String, status: PermissionStatus) {
    Analytics.track(
        ActionOuterClass.Action.AccessAuthResult,
        params = mapOf("permission" to permissionName, "status" to status.name)
    )
}

/**
 * When [activity] comes back to the front (from the settings page), tells [result] whether the
 * app now holds all of [permissions].
 */
fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, result: (Boolean) -> Unit) {
    var left = false
    activity.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Adding the observer replays the events up to the present state: only a return counts.
            if (event == Lifecycle.Event.ON_PAUSE) left = true
            if (event != Lifecycle.Event.ON_RESUME || !left) return
            source.lifecycle.removeObserver(this)
            result(PermissionUtils.hasPermissions(activity, *permissions))
        }
    })
}

/**
 * The popup for a permission the system won't ask for again: its positive button opens the
 * settings page ([UIConfig.settingsAction], else this app's page) and reports, on the return,
 * whether [permissions] are held; its negative button reports notAuthorized.
 */
fun FragmentActivity.showGoSettingsDialog(
    permissions: Array<String>,
    config: UIConfig,
    settingsClickCallback: (() -> Unit)?,
    onStatus: (PermissionStatus) -> Unit
) {
    CommonPopup.Builder(this)
        .setTitle(config.title)
        .setContent(config.desc)
        .setPositiveText(config.positiveButton)
        .setNegativeText(config.negativeButton)
        .setButtonStyle(1)
        .setTrackName("OpenSetting")
        .setCancelable(false)
        .setPositiveAction {
            settingsClickCallback?.invoke()
            val intent = Intent(config.settingsAction ?: Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (config.settingsAction == null) intent.data = Uri.fromParts("package", packageName, null)
            runCatching { startActivity(intent) }.onFailure {
                startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            requestPermissions(this, permissions) {
                onStatus(if (it) PermissionStatus.authorized else PermissionStatus.notAuthorized)
            }
        }
        .setNegativeAction { onStatus(PermissionStatus.notAuthorized) }
        .show(this)
}

/** The popup that tells why the app asks for a permission before the system's prompt. */
class PermissionDisclosureDialog private constructor(private val activity: FragmentActivity) {
    fun show(onAllow: () -> Unit, onDeny: () -> Unit) {
        CommonPopup.Builder(activity)
            .setTitle(activity.getString(R.string.permission_disclosure_title))
            .setContent(activity.getString(R.string.permission_disclosure_content))
            .setPositiveText(activity.getString(R.string.allow))
            .setNegativeText(activity.getString(R.string.not_now))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setPositiveAction(onAllow)
            .setNegativeAction(onDeny)
            .show(activity)
    }

    companion object {
        fun create(activity: FragmentActivity) = PermissionDisclosureDialog(activity)
    }
}
