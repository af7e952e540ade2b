/*
 * Headless fragment that hosts GotoSettingsDialog and passes its outcome back through the Fragment
 * Result API. setupArguments must run before the fragment is added, onCreate reads the arguments
 * back, and onResume builds the popup once. The outcome is posted under the pair's first string,
 * with the Boolean stored under its second, after which the fragment removes itself. onDestroy
 * dismisses a popup that is still shown.
 */
package com.briretia.commonbiz.permission.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.lxj.xpopup.core.BasePopupView

class GotoSettingsFragment : Fragment() {
    companion object {}

    private var settingsConfig: SettingsConfig? = null
    private var resultPair: Pair<String, String>? = null
    private var permissionList = mutableListOf<BasePermission>()
    private var popup: BasePopupView? = null
    private var popupShown = false

    /**
     * bundleOf stores these as Serializable values, so the config, the list and the pair must be
     * Serializable at runtime. The keys must match those read in onCreate.
     */
    fun setupArguments(
        config: SettingsConfig,
        listPerm: List<BasePermission>,
        keyToResult: Pair<String, String>
    ) {
        arguments = bundleOf(
            "goto.settings.config" to config,
            "goto.settings.list.perm" to listPerm,
            "goto.settings.result" to keyToResult
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or mistyped argument leaves the field null or the list empty, and onResume
        // turns either case into a false result.
        settingsConfig = arguments?.getSerializable("goto.settings.config") as? SettingsConfig
        resultPair = arguments?.getSerializable("goto.settings.result") as? Pair<String, String>
        (arguments?.getSerializable("goto.settings.list.perm") as? List<BasePermission>)?.let {
            permissionList.addAll(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        popup?.apply {
            Result.runCatching {
                // dismiss() is called only while the popup is shown. Errors are ignored because the
                // fragment is already being destroyed.
                if (isShown) {
                    dismiss()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val ctx = context
        if (ctx == null) {
            dismissWithResult(false)
            return
        }

        val config = settingsConfig
        if (config == null || permissionList.isEmpty()) {
            dismissWithResult(false)
            return
        }

        // The popup is created only once, even when the fragment resumes again
        if (!popupShown) {
            popupShown = true
            // Back press and outside touch are disabled, so only the dialog's two buttons can end
            // it.
            popup = com.lxj.xpopup.XPopup
                .Builder(ctx)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(GotoSettingsDialog(ctx, config, permissionList) { result -> onPopupResult(result) })
                .show()
        }
    }

    private fun onPopupResult(result: Boolean) {
        dismissWithResult(result)
    }

    /**
     * Result delivery and removal share one runCatching, so a failure in either is swallowed; with
     * no result pair the fragment is still removed. For a pair ("perm", "granted") and result
     * true, a listener on "perm" receives a bundle with granted = true.
     */
    private fun dismissWithResult(result: Boolean) {
        Result.runCatching {
            resultPair?.let { (key, value) ->
                setFragmentResult(key, bundleOf(value to result))
            }

            parentFragmentManager.beginTransaction().apply {
                remove(this@GotoSettingsFragment)
            }.commit()
        }
    }
}
