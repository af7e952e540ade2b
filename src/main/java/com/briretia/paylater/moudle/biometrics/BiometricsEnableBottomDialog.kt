/*
 * Shows a bottom sheet asking the user to turn on biometrics and reports the answer through the
 * fragment result API. The companion's show attaches the sheet under TAG, and TAG is also the
 * result key, so a listener must register for that key. Confirm sends a Bundle with
 * "BiometricsEnableConfirmed" set to true and then dismisses. Cancel only dismisses, so no result
 * is delivered in that case. Both buttons use the throttled click listener.
 */
package com.briretia.paylater.moudle.biometrics

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.R
import com.briretia.core.utils.setThrottleClickListener as single
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class BiometricsEnableBottomDialog: BottomSheetDialogFragment() {

    companion object {

        private const val TAG = "BiometricsEnableBottomDialog"

        fun show(fragmentManager: androidx.fragment.app.FragmentManager) {
            try {
                val holder = fragmentManager.findFragmentByTag(TAG)
                // A fragment already registered under TAG is left in place, so repeated calls do
                // not stack sheets.
                holder?: BiometricsEnableBottomDialog().show(fragmentManager, TAG)
            } catch (e: Exception) {
                // Any exception thrown while showing is logged and swallowed, so the caller gets
                // no sign that the sheet did not appear.
                Timber.e(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(R.layout.dialog_biometrics_enable_bottom, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        view.findViewById<View>(R.id.bt_cancel)?.single {
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.bt_confirm)?.single {
            this@BiometricsEnableBottomDialog.setFragmentResult(
                TAG, bundleOf(
                    "BiometricsEnableConfirmed" to true
                )
            )
            dismissAllowingStateLoss()
        }
    }
}
