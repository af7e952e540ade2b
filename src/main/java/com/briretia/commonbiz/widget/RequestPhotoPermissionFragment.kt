/*
 * Runs a runtime storage-permission check for photo access and reports the outcome as a status
 * string: "authorized", "notAuthorized" or "cancel". requestPhotoPermission decides between
 * granting outright, a settings dialog and a pre-permission prompt. That prompt is either a bottom
 * sheet or a popup, chosen by UIConfig.type. Accepting the prompt launches the system request,
 * whose result comes back through onPermissionResult and reaches the caller through the callback
 * set with setPermissionStatusAction. The fragment must be attached before a request, and the
 * callback should be set beforehand so no status is dropped.
 */
package com.briretia.commonbiz.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.core.utils.PermissionUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.view.CommonPopup

class RequestPhotoPermissionFragment : Fragment() {
    /**
     * Registered in onAttach because the Activity Result API needs registration before the
     * fragment is created; it stays null until then, so an earlier launch does nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Only one callback is held; each call to setPermissionStatusAction replaces the previous one,
     * and onDestroy clears it.
     */
    private var permissionStatusAction: ((status: String) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                ::onPermissionResult,
            )
    }

    fun requestPhotoPermission(
        requestAllowUIConfig: UIConfig,
        goSettingUIConfig: UIConfig,
    ) {
        // A fragment that is not added returns here with no status callback at all.
        if (!isAdded) return
        checkAndRequest(requestAllowUIConfig, goSettingUIConfig, ::notifyStatus)
    }

    fun setPermissionStatusAction(block: ((status: String) -> Unit)) {
        permissionStatusAction = block
    }

    private fun checkAndRequest(
        requestAllowUIConfig: UIConfig,
        goSettingUIConfig: UIConfig,
        block: ((status: String) -> Unit),
    ) {
        // Storage permissions are only requested on API 23 to 28
        val shouldRequestPhotoPermission =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

        // Outside API 23 to 28 this reports "authorized" at once, without checking or prompting.
        if (!shouldRequestPhotoPermission) {
            notifyStatus("authorized")
            return
        }

        try {
            val activity = requireActivity()
            when {
                PermissionUtils.hasPermissions(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ) -> {
                    block.invoke("authorized")
                }

                // any() makes this true if either permission was recorded by onPermissionResult.
                // Combined with a false rationale check, the user is sent to the settings dialog
                // instead of being prompted again.
                wasRequested(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ) &&
                    !PermissionUtils.shouldShowRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    )
                -> {
                    showGotoSettingDialog(
                        goSettingUIConfig,
                        block,
                    )
                }

                else -> {
                    showRequestUi(requestAllowUIConfig, block)
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as requireActivity failing on a detached fragment, is
            // reported as "notAuthorized" rather than thrown.
            notifyStatus("notAuthorized")
        }
    }

    private fun showRequestUi(
        requestAllowUIConfig: UIConfig,
        block: ((status: String) -> Unit),
    ) {
        when (requestAllowUIConfig.type) {
            DisplayStyle.BOTTOM_SHEET -> {
                showAllowRequestBottomSheet(
                    requestAllowUIConfig,
                    block,
                )
            }

            else -> {
                showAllowRequestDialog(
                    requestAllowUIConfig,
                    block,
                )
            }
        }
    }

    private fun showAllowRequestBottomSheet(
        requestAllowUIConfig: UIConfig,
        block: ((status: String) -> Unit),
    ) {
        RequestLocationPermissionDialog.show(
            childFragmentManager,
            requestAllowUIConfig,
        )
        // The bottom sheet reports back through childFragmentManager under "KEY_REQUIRE_RESULT";
        // this fragment is the lifecycle owner, so results arrive only while it is started.
        childFragmentManager.setFragmentResultListener(
            "KEY_REQUIRE_RESULT",
            this@RequestPhotoPermissionFragment,
        ) { requestKey, bundle ->
            onBottomSheetResult(
                requestKey,
                bundle,
                block,
            )
        }
    }

    private fun onBottomSheetResult(
        requestKey: String,
        bundle: Bundle,
        block: ((status: String) -> Unit),
    ) {
        // Clears any result still held under this key before acting on this one.
        childFragmentManager.clearFragmentResult(requestKey)
        // true launches the system request, whose outcome arrives later through
        // onPermissionResult. false or a missing key ends the flow with "cancel".
        if (bundle.getBoolean("isAllowRequestLocationPermission")) {
            launchPermissionRequest()
        } else {
            block.invoke("cancel")
        }
    }

    private fun showAllowRequestDialog(
        requestAllowUIConfig: UIConfig,
        block: ((status: String) -> Unit),
    ) {
        CommonPopup.Builder(requireContext())
            .setTitle(requestAllowUIConfig.title)
            .setContent(requestAllowUIConfig.desc)
            .setPositiveText(requestAllowUIConfig.positiveButton)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setButtonStyle(1)
            .setNegativeText(requestAllowUIConfig.negativeButton)
            .setNegativeAction(::launchPermissionRequest)
            .setDismissAction {
                requestAllowUIConfig.afterNegative?.let {
                    ToastUtils.showToast(it, ToastType.FAIL)
                }
                block.invoke("cancel")
            }
            .show(requireContext())
    }

    private fun launchPermissionRequest() {
        permissionLauncher?.launch(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ),
        )
    }

    private fun showGotoSettingDialog(
        goSettingUIConfig: UIConfig,
        block: ((status: String) -> Unit),
    ) {
        CommonPopup.Builder(requireContext())
            .setTitle(goSettingUIConfig.title)
            .setContent(goSettingUIConfig.desc)
            .setPositiveText(goSettingUIConfig.positiveButton)
            .setNegativeText(goSettingUIConfig.negativeButton)
            .setButtonStyle(1)
            .setTrackName("OpenSetting")
            .setCancelable(false)
            .setNegativeAction {
                // Tries this app's details screen first; if starting it throws, falls back to the
                // general settings screen.
                runCatching {
                    val intent =
                        Intent().apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data =
                                Uri.fromParts(
                                    "package",
                                    requireContext().packageName,
                                    null,
                                )
                        }
                    startActivity(intent)
                }.onFailure {
                    val intent =
                        Intent().apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            action = Settings.ACTION_SETTINGS
                        }
                    startActivity(intent)
                }
                // The result of this call is mapped straight to "authorized" or "notAuthorized";
                // only WRITE_EXTERNAL_STORAGE is passed.
                requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ) { result ->
                    if (result) {
                        block("authorized")
                    } else {
                        block("notAuthorized")
                    }
                }
            }
            .setDismissAction {
                block.invoke("cancel")
            }
            .show(requireContext())
    }

    private fun notifyStatus(status: String) {
        permissionStatusAction?.invoke(status)
    }

    private fun wasRequested(vararg permissions: String): Boolean =
        permissions.any { CacheManager.getInstance().hasRequestedPermission(it) }

    /**
     * Records every permission that came back so wasRequested sees it on later calls. The status
     * is "authorized" only when the map is non-empty and nothing was denied. For example, {READ:
     * true, WRITE: false} leaves one denied entry, giving "notAuthorized", and an empty map also
     * gives "notAuthorized".
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        permissions.keys.forEach { CacheManager.getInstance().markPermissionRequested(it) }
        val denied = permissions.filter { !it.value }
        if (permissions.isNotEmpty() && denied.isEmpty()) {
            notifyStatus("authorized")
        } else {
            notifyStatus("notAuthorized")
        }
    }

    override fun onDestroy() {
        // Dropping the callback means results delivered after destruction are silently ignored by
        // notifyStatus.
        permissionStatusAction = null
        super.onDestroy()
    }

    companion object
}
