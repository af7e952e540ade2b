/*
 * A bottom sheet whose whole view is built in code: one padded text view holding the guide string.
 * The companion shows it under a fixed tag.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.core.utils.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Tells a user without the card how paying with the card works. */
class AtomeCardGuideBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setText(R.string.webview_card_guide)
            // Padding is equal on all four sides, taken from the shared dp extension.
            setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The tag lets the fragment manager find this sheet again later.
            AtomeCardGuideBottomSheet().show(fragmentManager, "AtomeCardGuideBottomSheet")
        }
    }
}
