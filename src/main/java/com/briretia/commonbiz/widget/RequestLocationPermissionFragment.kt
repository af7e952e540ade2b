/*
 * Checks whether coarse location permission is granted and location services are on, and reports
 * one of "authorized", "notAuthorized" or "cancel" through the callback set by setResultCallback.
 * checkPermissionOrRequest starts the flow. checkPermissionStatus then reports success at once,
 * shows a dialog that sends the user to settings, or shows a request dialog as a bottom sheet or a
 * popup. Accepting a request dialog launches the system prompt through the launcher registered in
 * onAttach. handlePermissionResult records the asked permissions in CacheManager and reports the
 * outcome. The fragment must be attached and have its callback set before results can arrive.
 */
package com.briretia.commonbiz.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.briretia.commonbiz.cache.CacheManager
import com.briretia.core.utils.PermissionUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.deviceinfo.module.location.LocationCompat
import com.briretia.core.view.CommonPopup


import timber.log.Timber

class RequestLocationPermissionFragment : Fragment() {

    /**
     * Stays null until onAttach, and launchPermissionRequest does nothing while it is null.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Single sink for every result string; it is cleared in onDestroy, so answers that arrive
     * later from dialogs or the settings listener are dropped.
     */
    private var resultCallback: ((String) -> Unit)? = null

    companion object {
        private fun forwardResult(fragment: RequestLocationPermissionFragment, result: String) {
            fragment.invokeCallback(result)
        }

        private fun requestLocationPermission(fragment: RequestLocationPermissionFragment) {
            fragment.launchPermissionRequest()
        }

        /**
         * Marks each asked key in CacheManager so that a later checkPermissionStatus can tell a
         * denied permission from one never asked. For example, {COARSE=true} gives authorized,
         * while {COARSE=false} leaves one denied entry and gives notAuthorized.
         */
        private fun handlePermissionResult(fragment: RequestLocationPermissionFragment, result: Map<String, Boolean>) {
            result.keys.forEach {
                CacheManager.getInstance().markPermissionRequested(it)
            }
            // Keeps only the denied entries; an empty result map counts as notAuthorized.
            val permissionResults = result.filter { !it.value }
            when {
                // Checked first, so it wins even when the result map is empty.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                    // 老版本手机直接授权成功
                    fragment.invokeCallback("authorized")
                }
                result.isNotEmpty() && permissionResults.isEmpty() -> {
                    fragment.invokeCallback("authorized")
                }
                else -> {
                    fragment.invokeCallback("notAuthorized")
                }
            }
        }

        /**
         * Removes the listener first, so a repeated result under the same key does not launch
         * again. A true flag starts the system prompt, whose answer comes back through
         * handlePermissionResult. A false or missing flag (Bundle.getBoolean defaults to false)
         * reports cancel.
         */
        private fun onRequestResult(fragment: RequestLocationPermissionFragment, permissionStatusAction: (String) -> Unit, requestKey: String, bundle: Bundle) {
            fragment.childFragmentManager.clearFragmentResultListener(requestKey)

            if (bundle.getBoolean("isAllowRequestLocationPermission")) {
                fragment.launchPermissionRequest()
            } else {
                permissionStatusAction("cancel")
            }
        }
    }

    fun setResultCallback(callback: ((String) -> Unit)?) {
        resultCallback = callback
    }

    private fun invokeCallback(result: String) {
        resultCallback?.invoke(result)
    }

    /**
     * True once handlePermissionResult has recorded any of the given permissions.
     */
    private fun isAnyPermissionCached(vararg permissions: String): Boolean {
        return permissions.any { CacheManager.getInstance().hasRequestedPermission(it) }
    }

    /**
     * Branches are tried in order, and any exception reports notAuthorized. Example: permission
     * granted but services off skips the first branch and shows settings with the disabled reason.
     * Permission missing, services on, asked before and no rationale: the system would not prompt
     * again, so settings opens with the denied reason. Otherwise the request dialog is shown.
     */
    private fun checkPermissionStatus(
        requestAllowUIConfig: UIConfig,
        goSettingUIConfig: UIConfig,
        permissionStatusAction: (String) -> Unit
    ) {
        try {
            val context = requireActivity()
            val coarseLocation = PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            // With no LocationManager the method returns without calling permissionStatusAction,
            // so the caller gets no result.
            val locationManager = androidx.core.content.ContextCompat.getSystemService(context, LocationManager::class.java) ?: return
            val isLocationEnabled = androidx.core.location.LocationManagerCompat.isLocationEnabled(locationManager)

            when {
                // Both are needed; a granted permission with services off falls through to the
                // next branch.
                coarseLocation && isLocationEnabled -> {
                    permissionStatusAction("authorized")
                }
                !isLocationEnabled -> {
                    val reason = LocationCompat.getLocationDisabledReason()
                    showGotoSettingDialog(goSettingUIConfig, reason, permissionStatusAction)
                }
                // 需要先正常请求1次权限才能判断是否拒绝
                isAnyPermissionCached(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !PermissionUtils.shouldShowRationale(this@RequestLocationPermissionFragment, Manifest.permission.ACCESS_COARSE_LOCATION) -> {
                    // The reason handed to the settings dialog later decides which settings screen
                    // it opens.
                    val reason = LocationCompat.getPermissionDeniedReason()
                    showGotoSettingDialog(goSettingUIConfig, reason, permissionStatusAction)
                }
                else -> {
                    showRequestDialog(requestAllowUIConfig, permissionStatusAction)
                }
            }
        } catch (e: Exception) {
            permissionStatusAction("notAuthorized")
            Timber.e(e)
        }
    }

    private fun launchPermissionRequest() {
        // Only coarse location is requested, so the result map normally holds just that key.
        permissionLauncher?.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    private fun showRequestDialog(requestAllowUIConfig: UIConfig, permissionStatusAction: (String) -> Unit) {
        when (requestAllowUIConfig.type) {
            DisplayStyle.BOTTOM_SHEET -> showRequestBottomSheet(requestAllowUIConfig, permissionStatusAction)
            else -> showAllowRequestPermissionDialog(requestAllowUIConfig, permissionStatusAction)
        }
    }

    private fun showRequestBottomSheet(requestAllowUIConfig: UIConfig, permissionStatusAction: (String) -> Unit) {
        RequestLocationPermissionDialog.show(childFragmentManager, requestAllowUIConfig)
        // Registered after show under "KEY_REQUIRE_RESULT" with this fragment as lifecycle owner;
        // the dialog must post its answer under that key.
        childFragmentManager.setFragmentResultListener("KEY_REQUIRE_RESULT", this) { requestKey, bundle ->
            onRequestResult(this@RequestLocationPermissionFragment, permissionStatusAction, requestKey, bundle)
        }
    }

    private fun showAllowRequestPermissionDialog(
        requestAllowUIConfig: UIConfig,
        denyAction: (String) -> Unit,
    ) {
        // Cannot be dismissed, so the user must choose: positive launches the system prompt,
        // negative shows the optional afterNegative toast and reports cancel.
        CommonPopup.Builder(requireContext())
            .setTitle(requestAllowUIConfig.title)
            .setContent(requestAllowUIConfig.desc)
            .setPositiveText(requestAllowUIConfig.positiveButton)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setButtonStyle(1)
            .setNegativeText(requestAllowUIConfig.negativeButton)
            .setPositiveAction {
                requestLocationPermission(this)
            }.setNegativeAction {
                requestAllowUIConfig.afterNegative?.let {
                    ToastUtils.showToast(it, ToastType.FAIL)
                }
                denyAction("cancel")
            }.show(requireContext())
    }

    fun checkPermissionOrRequest(
        requestAllowUIConfig: UIConfig,
        goSettingUIConfig: UIConfig
    ) {
        // While detached, the launcher may be missing and requireActivity would throw, so the call
        // is ignored and no result is sent.
        if (!isAdded) return
        checkPermissionStatus(requestAllowUIConfig, goSettingUIConfig) {
            // Forwards every outcome of the check path to resultCallback.
            forwardResult(this@RequestLocationPermissionFragment, it)
        }
    }

    private fun showGotoSettingDialog(
        goSettingUIConfig: UIConfig,
        reason: String,
        permissionStatusAction: (String) -> Unit
    ) {
        // Cannot be cancelled; negative reports cancel, positive leaves the app for a settings
        // screen and then waits for the authorization listener.
        CommonPopup.Builder(requireContext())
            .setTitle(goSettingUIConfig.title)
            .setContent(goSettingUIConfig.desc)
            .setPositiveText(goSettingUIConfig.positiveButton)
            .setNegativeText(goSettingUIConfig.negativeButton)
            .setButtonStyle(1)
            .setTrackName("OpenSetting")
            .setCancelable(false)
            .setPositiveAction {
                runCatching {
                    // A match means this dialog was shown for disabled location services, so
                    // location source settings opens; any other reason opens this app's details
                    // page for its permissions.
                    if (LocationCompat.getLocationDisabledReason() == reason) {
                        val intent = Intent().apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        }
                        startActivity(intent)
                    } else {
                        val intent = Intent().apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", requireContext().packageName, null)
                        }
                        startActivity(intent)
                    }
                }.onFailure {
                    val intent = Intent().apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        action = Settings.ACTION_SETTINGS
                    }
                    startActivity(intent)
                }
                // Registered after the settings screen starts; it maps LocationCompat's boolean to
                // authorized or notAuthorized.
                LocationCompat.listenLocationAuthorization(requireActivity()) {
                    permissionStatusAction(if (it) "authorized" else "notAuthorized")
                }
            }.setNegativeAction {
                permissionStatusAction("cancel")
            }.show(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // registerForActivityResult must be called before the fragment is started, so registering
        // here keeps launchPermissionRequest usable once a dialog is shown.
        permissionLauncher = registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> handlePermissionResult(this, result) }
    }

    override fun onDestroy() {
        // Stops results that arrive after destruction from reaching the former owner.
        resultCallback = null
        super.onDestroy()
    }
}
