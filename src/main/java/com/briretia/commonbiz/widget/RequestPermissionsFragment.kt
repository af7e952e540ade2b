/*
 * A headless fragment runs Android runtime-permission requests for an activity and reports one
 * PermissionStatus per request through a callback. The companion's requestPermissions maps a
 * permission name to system permissions, rejects unknown or undeclared ones, and picks a UI
 * config. It then calls requestPermission, which finds or adds the fragment by tag, stores the
 * callbacks in its fields and calls checkPermissionOrRequest. requestIfNeeded chooses between
 * reporting authorized, showing the go-to-settings dialog, showing a rationale UI picked by
 * DisplayStyle, or launching the system prompt directly. The launcher registered in onAttach
 * records every asked permission in CacheManager and reports through the same stored callback, so
 * a newer request replaces the callback of an older one.
 */
package com.briretia.commonbiz.widget

import com.briretia.commonbiz.permission.PermissionStatus
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.core.utils.PermissionUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import imageutils.toLogo

class RequestPermissionsFragment : Fragment() {

    /**
     * Null until onAttach registers it; while null, launchPermissionRequest silently does nothing
     * and no status is reported.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Overwritten by each requestPermission call and cleared in onDestroy, so results arriving
     * after destruction are dropped.
     */
    private var permissionStatusAction: ((PermissionStatus) -> Unit)? = null
    /**
     * Invoked only when the bottom sheet reports that the user allowed, just before the system
     * prompt is launched.
     */
    private var locationAllowedCallback: (() -> Unit)? = null
    private var settingsClickCallback: (() -> Unit)? = null

    private fun notifyStatus(status: PermissionStatus) {
        permissionStatusAction?.invoke(status)
    }

    /**
     * True if at least one permission was marked requested in CacheManager, which the launcher
     * callback does after every prompt.
     */
    private fun isPermissionRequested(vararg permission: String): Boolean {
        return permission.any { CacheManager.getInstance().hasRequestedPermission(it) }
    }

    private fun launchPermissionRequest(permissions: Array<String>) {
        permissionLauncher?.launch(permissions)
    }

    /**
     * The branch order decides the outcome. For example, a permission that was asked before and
     * has no rationale goes to the settings dialog even when showDialog is true and a config is
     * given.
     */
    private fun requestIfNeeded(
        permission: Array<String>,
        showDialog: Boolean,
        config: UIConfig?,
        goSettingUIConfig: UIConfig,
        beforeCheckAction: (() -> Boolean)?,
        onStatus: (PermissionStatus) -> Unit
    ) {
        try {
            // Read before beforeCheckAction runs, so the pre-check cannot change which branch this
            // value selects.
            val currentHasPermission = PermissionUtils.hasPermissions(requireActivity(), *permission)
            if (beforeCheckAction != null) {
                // A false result means the pre-check already reported a status or stopped the
                // request, so nothing more happens here.
                if (beforeCheckAction()) {
                    when {
                        currentHasPermission -> {
                            onStatus(PermissionStatus.authorized)
                        }

                        // Asked before and the system no longer offers a rationale, which is
                        // treated as permanently denied, so the user is sent to settings instead
                        // of the prompt.
                        isPermissionRequested(*permission) &&
                                !PermissionUtils.shouldShowRationale(this@RequestPermissionsFragment, *permission) -> {
                            requireActivity().showGoSettingsDialog(
                                permission,
                                goSettingUIConfig,
                                settingsClickCallback,
                                onStatus
                            )
                        }

                        // The rationale UI needs both showDialog and a config; otherwise the
                        // request falls through to the system prompt.
                        showDialog && config != null -> {
                            showByDisplayStyle(permission, config, onStatus)
                        }

                        else -> {
                            launchPermissionRequest(permission)
                        }
                    }
                }
            } else {
                when {
                    currentHasPermission -> {
                        onStatus(PermissionStatus.authorized)
                    }

                    isPermissionRequested(*permission) &&
                            !PermissionUtils.shouldShowRationale(this@RequestPermissionsFragment, *permission) -> {
                        requireActivity().showGoSettingsDialog(
                            permission,
                            goSettingUIConfig,
                            settingsClickCallback,
                            onStatus
                        )
                    }

                    showDialog && config != null -> {
                        showByDisplayStyle(permission, config, onStatus)
                    }

                    else -> {
                        launchPermissionRequest(permission)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as requireActivity on a detached fragment, ends the request as
            // notSupported.
            e.printStackTrace()
            onStatus(PermissionStatus.notSupported)
        }
    }

    /**
     * Shows the dialog in the child fragment manager and waits for its "KEY_REQUIRE_RESULT"
     * result.
     */
    private fun showBottomSheet(
        permissions: Array<String>,
        config: UIConfig,
        permissionStatusAction: (PermissionStatus) -> Unit
    ) {
        val initParam = config
        RequestLocationPermissionDialog.show(childFragmentManager, initParam)
        // The listener removes itself on first delivery, so each shown sheet yields at most one
        // outcome; it is bound to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener("KEY_REQUIRE_RESULT", this) { requestKey, bundle ->
            childFragmentManager.clearFragmentResultListener(requestKey)
            // A missing key reads as false, so it is reported as notDetermined like an explicit
            // refusal.
            if (bundle.getBoolean("isAllowRequestLocationPermission")) {
                locationAllowedCallback?.invoke()
                launchPermissionRequest(permissions)
            } else {
                permissionStatusAction(PermissionStatus.notDetermined)
            }
        }
    }

    private fun showAllowRequestPermissionDialog(
        permissions: Array<String>,
        config: UIConfig,
        onStatus: (PermissionStatus) -> Unit
    ) {
        // The popup cannot be dismissed by back or an outside touch, so one of the two actions
        // always decides the outcome.
        CommonPopup.Builder(requireContext())
            .setTitle(config.title)
            .setContent(config.desc)
            .setPositiveText(config.positiveButton)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setButtonStyle(1)
            .setNegativeText(config.negativeButton)
            .setPositiveAction {
                launchPermissionRequest(permissions)
            }
            .setNegativeAction {
                onStatus(PermissionStatus.notDetermined)
            }
            .show(requireContext())
    }

    private fun showAllowRequestPermissionSpecialPopup(
        permissions: Array<String>,
        config: UIConfig,
        onStatus: (PermissionStatus) -> Unit
    ) {
        // The first action launches the system prompt, and the second reports notDetermined
        // without asking.
        PermissionDisclosureDialog.create(requireActivity()).show(
            { launchPermissionRequest(permissions) },
            {
                onStatus.invoke(PermissionStatus.notDetermined)
            }
        )
    }

    private fun showByDisplayStyle(
        permission: Array<String>,
        config: UIConfig,
        onStatus: (PermissionStatus) -> Unit
    ) {
        // Any type other than BOTTOM_SHEET and SPECIAL_PUP_UP gets the plain two-button popup.
        when (config.type) {
            DisplayStyle.BOTTOM_SHEET -> showBottomSheet(permission, config, onStatus)
            DisplayStyle.SPECIAL_PUP_UP -> showAllowRequestPermissionSpecialPopup(permission, config, onStatus)
            else -> showAllowRequestPermissionDialog(permission, config, onStatus)
        }
    }

    fun checkPermissionOrRequest(
        permissions: Array<String>,
        showDialog: Boolean,
        config: UIConfig?,
        goSettingUIConfig: UIConfig,
        beforeCheckAction: (() -> Boolean)?
    ) {
        // When the fragment is not added, the request is skipped and the caller receives no status
        // at all.
        if (isAdded) {
            requestIfNeeded(permissions, showDialog, config, goSettingUIConfig, beforeCheckAction) { status ->
                notifyStatus(status)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration has to happen before the fragment is created, and onAttach satisfies that,
        // so the launcher exists before any request.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            result.keys.forEach {
                // Every asked key is marked, granted or not, so isPermissionRequested can later
                // recognise a repeated denial.
                CacheManager.getInstance().markPermissionRequested(it)
            }
            // Any false entry fails the whole request: {CAMERA=true, RECORD_AUDIO=false} reports
            // notAuthorized. An empty result map (an interrupted request) reports notAuthorized too.
            val requestFailedPermissions = result.filterNot { it.value }.keys
            if (result.isNotEmpty() && requestFailedPermissions.isEmpty()) {
                notifyStatus(PermissionStatus.authorized)
            } else {
                notifyStatus(PermissionStatus.notAuthorized)
            }
        }
    }

    override fun onDestroy() {
        // Cleared before super, so late launcher results have no callback to reach.
        permissionStatusAction = null
        super.onDestroy()
    }

    companion object {

        private fun UIConfig?.withDefaultConfig(): UIConfig {
            // Used for the go-settings config, which requestIfNeeded requires to be non-null.
            return this ?: UIConfig.defaultConfig()
        }

        private fun requestPermission(
            permission: Array<String>,
            fragmentManager: FragmentManager,
            showDialog: Boolean,
            config: UIConfig?,
            goSettingConfig: UIConfig?,
            beforeCheckAction: (() -> Boolean)?,
            locationAllowedCallback: (() -> Unit)?,
            settingsClickCallback: (() -> Unit)?,
            onStatus: (PermissionStatus) -> Unit,
        ) {
            // A single instance per FragmentManager is reused under this tag. commitNow attaches
            // it synchronously, so onAttach has registered the launcher and isAdded is true before
            // checkPermissionOrRequest runs; an asynchronous commit would leave isAdded false and
            // the request would be skipped.
            val fragment =
                (fragmentManager.findFragmentByTag("RequestPermissionsFragment") as RequestPermissionsFragment?) ?: run {
                    RequestPermissionsFragment().also { fragment ->
                        fragmentManager.beginTransaction().add(fragment, "RequestPermissionsFragment").commitNow()
                    }
                }
            // Replaces any callback left by an earlier request on the same fragment.
            fragment.permissionStatusAction = { onStatus(it) }
            fragment.locationAllowedCallback = locationAllowedCallback
            fragment.settingsClickCallback = settingsClickCallback
            fragment.checkPermissionOrRequest(
                permission,
                showDialog,
                config,
                goSettingConfig.withDefaultConfig(),
                beforeCheckAction
            )
        }

        // 请求权限前的预检查
        private fun checkExtraPermission(
            activity: FragmentActivity,
            permission: Array<String>,
            permissionExtra: PermissionExtra?,
            uiConfig: UIConfig?,
            settingsClickCallback: (() -> Unit)?,
            onStatus: (PermissionStatus) -> Unit
        ): Boolean =
            runCatching {
                // Returns true only when the normal request should continue; every false path has
                // already reported a status. Example for location with the service check on:
                // permission granted and location on gives authorized; location off gives the
                // settings dialog whether or not the permission is granted; permission missing
                // with location on continues.
                if (permissionExtra is LocationPermissionExtra) {
                    val hasPermission = PermissionUtils.hasPermissions(activity, *permission)
                    if (permissionExtra.checkLocationServiceEnable) {
                        val locationManager =
                            ContextCompat.getSystemService(activity, LocationManager::class.java) ?: run {
                                onStatus(PermissionStatus.notSupported)
                                return false
                            }
                        val isLocationEnable =
                            LocationManagerCompat.isLocationEnabled(locationManager)
                        when {
                            hasPermission && isLocationEnable -> {
                                onStatus.invoke(PermissionStatus.authorized)
                                return false
                            }

                            !isLocationEnable -> {
                                // The caller's config is copied with the location-source settings
                                // action. A null config falls back to UIConfig.defaultConfig()
                                // unchanged.
                                activity.showGoSettingsDialog(
                                    permission,
                                    uiConfig?.copy(
                                        settingsAction = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                    ) ?: UIConfig.defaultConfig(),
                                    settingsClickCallback,
                                    onStatus
                                )
                                return false
                            }
                        }
                    }
                }
                // On Android 10 and later, a storage extra with supportFlutterGalleryPlugin set is
                // reported authorized without asking.
                if (permissionExtra is StoragePermissionExtra && permissionExtra.supportFlutterGalleryPlugin && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onStatus(PermissionStatus.authorized)
                    return false
                }
                true
            }.getOrElse {
                // Exceptions inside the pre-check end the request as notSupported and stop it.
                it.printStackTrace()
                onStatus(PermissionStatus.notSupported)
                false
            }

        fun requestPermissions(
            context: FragmentActivity,
            fragmentManager: FragmentManager = context.supportFragmentManager,
            permissionName: String,
            showDialog: Boolean,
            permissionUIConfig: UIConfig?,
            goSettingConfig: UIConfig?,
            extraActionData: Any? = null,
            locationAllowedCallback: (() -> Unit)? = null,
            settingsDialogOnClick: (() -> Unit)? = null,
            permissionStatus: (PermissionStatus) -> Unit,
        ) {
            // Every status on every path goes through this wrapper, so trackPermissionStatus sees
            // it before the caller does.
            val trackedPermissionStatus: (PermissionStatus) -> Unit = { status ->
                trackPermissionStatus(permissionName, status)
                permissionStatus(status)
            }
            // An empty mapping for the name ends the request as notSupported, as does a false
            // result from isPermissionDeclared.
            val systemPermission = permissionsFor(permissionName)
            if (systemPermission.isEmpty()) {
                trackedPermissionStatus(PermissionStatus.notSupported)
                return
            }
            if (!isPermissionDeclared(context, systemPermission)) {
                trackedPermissionStatus(PermissionStatus.notSupported)
                return
            }
            // Only "location" and "photo" get extras. Other names skip the checks in
            // checkExtraPermission, which then returns true.
            val extra = when (permissionName) {
                "location" -> {
                    LocationPermissionExtra(LocationType.COARSE, true)
                }

                "photo" -> {
                    StoragePermissionExtra()
                }

                else -> null
            }
            // For photo and location, a default logo is added only to a caller-supplied config
            // with no logo, and a null config stays null, so the request falls to the direct
            // prompt. For readSms, a null config becomes a full bottom-sheet config, so the
            // rationale still shows when showDialog is true.
            val config = when (permissionName) {
                "photo" -> {
                    if (permissionUIConfig?.logo.isNullOrEmpty()) {
                        permissionUIConfig?.copy(logo = R.drawable.svg_permission_photo.toLogo())
                    } else {
                        permissionUIConfig
                    }
                }

                "location" -> {
                    if (permissionUIConfig?.logo.isNullOrEmpty()) {
                        permissionUIConfig?.copy(logo = R.drawable.svg_location.toLogo())
                    } else {
                        permissionUIConfig
                    }
                }

                "readSms" -> {
                    if (permissionUIConfig == null) {
                        UIConfig(
                            type = DisplayStyle.BOTTOM_SHEET,
                            title = ResourceUtils.getString(R.string.permission_share_your_sms_info),
                            desc = ResourceUtils.getString(R.string.request_sms_permission_desc),
                            positiveButton = ResourceUtils.getString(R.string.allow),
                            negativeButton = ResourceUtils.getString(R.string.no_thanks),
                            logo = R.drawable.svg_permission_sms.toLogo()
                        )
                    } else {
                        if (permissionUIConfig.logo.isNullOrEmpty()) {
                            permissionUIConfig.copy(logo = R.drawable.svg_permission_sms.toLogo())
                        } else {
                            permissionUIConfig
                        }
                    }
                }

                else -> permissionUIConfig
            }
            // The pre-check runs lazily inside requestIfNeeded and reuses goSettingConfig for the
            // location-settings dialog.
            requestPermission(
                permission = systemPermission,
                fragmentManager = fragmentManager,
                showDialog = showDialog,
                config = config,
                goSettingConfig = goSettingConfig,
                beforeCheckAction = {
                    checkExtraPermission(
                        activity = context,
                        permission = systemPermission,
                        permissionExtra = extra,
                        uiConfig = goSettingConfig,
                        settingsClickCallback = settingsDialogOnClick,
                        onStatus = trackedPermissionStatus
                    )
                },
                locationAllowedCallback = locationAllowedCallback,
                settingsClickCallback = settingsDialogOnClick,
                onStatus = trackedPermissionStatus,
            )
        }
    }
}
