/*
 * Asks the system for runtime permissions from a fragment without views and posts the outcome as a
 * PermissionResult. newInstance puts the permission list and the two result keys into the
 * arguments. onCreate starts the request, and the launcher's callback marks each asked permission
 * in CacheManager, sorts the answers, posts them and removes the fragment. findDeniedPermissions
 * reads those same marks.
 */
package com.briretia.commonbiz.permission.request

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.permission.AtomePermission

/**
 * The permissions in [permissions] that the app does not hold and has not asked for yet, so the
 * system will still ask for them.
 */
fun findDeniedPermissions(context: Context, permissions: List<String>): List<String> =
    permissions.filter {
        // A permission once marked as requested is left out here even while it is still not
        // granted.
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED &&
            !CacheManager.getInstance().hasRequestedPermission(it)
    }

/**
 * A fragment without views that asks the system for its permissions once and posts the
 * [PermissionResult] as a fragment result (request key, bundle key), then removes itself.
 */
class PermissionSettingsFragment : Fragment() {

    private val launcher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        val requested = requireArguments().getStringArrayList(KEY_PERMISSIONS).orEmpty()
        // Marked before sorting, so later calls to findDeniedPermissions skip these whether they
        // were granted or not.
        requested.forEach { CacheManager.getInstance().markPermissionRequested(it) }
        // Denied needs both a missing true in the grant map and a failed fresh check, e.g. grants
        // {A=true, B=false} gives denied [B].
        val denied = requested.filter { grants[it] != true && !AtomePermission.hasPermissions(requireContext(), arrayOf(it)) }
        // With requested [A, B], denied [B] and no rationale for B, the result is granted [A],
        // denied [B], notPrompt [B].
        val result = PermissionResult(
            requested,
            requested - denied.toSet(),
            denied,
            denied.filter { !shouldShowRequestPermissionRationale(it) }
        )
        val requestKey = requireArguments().getString(KEY_REQUEST)
        val itemKey = requireArguments().getString(KEY_ITEM)
        // Without both keys nothing is posted, but the fragment still removes itself.
        if (requestKey != null && itemKey != null) {
            parentFragmentManager.setFragmentResult(requestKey, bundleOf(itemKey to result))
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment has saved state, so it does not ask a second time.
        if (savedInstanceState == null) {
            launcher.launch(requireArguments().getStringArrayList(KEY_PERMISSIONS).orEmpty().toTypedArray())
        }
    }

    companion object {
        private const val KEY_PERMISSIONS = "permissions"
        private const val KEY_REQUEST = "request_key"
        private const val KEY_ITEM = "item_key"

        /**
         * A null permPair leaves both keys null, so no result is posted.
         */
        fun newInstance(permissions: List<String>, permPair: Pair<String, String>?) =
            PermissionSettingsFragment().apply {
                arguments = bundleOf(
                    KEY_PERMISSIONS to ArrayList(permissions),
                    KEY_REQUEST to permPair?.first,
                    KEY_ITEM to permPair?.second
                )
            }
    }
}
