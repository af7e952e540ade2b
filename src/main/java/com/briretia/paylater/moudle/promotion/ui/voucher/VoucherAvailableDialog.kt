/*
 * The bottom sheet is opened through show, which stores the vouchers in its arguments;
 * onCreateView reads them back and builds the lines by hand under a title.
 */
package com.briretia.paylater.moudle.promotion.ui.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.paylater.binding.DialogVoucherAvailableBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Voucher
import com.briretia.core.utils.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The vouchers the user holds for this merchant: one line each with its name and minimal spend. */
class VoucherAvailableDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a LinearLayout; the title and the lines are appended to it in
        // order.
        val root = DataBindingUtil.inflate<DialogVoucherAvailableBinding>(inflater, R.layout.dialog_voucher_available, container, false).root as LinearLayout
        root.setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        root.addView(TextView(requireContext()).apply { setText(R.string.merchant_vouchers_available_title) })
        // A dialog made without show has no arguments, and requireArguments then throws.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (requireArguments().getSerializable(KEY_VOUCHERS) as List<Voucher>).forEach { voucher ->
            root.addView(TextView(requireContext()).apply {
                // Example: displayName null, discount "10%", currency "USD", minimalSpend 50 give
                // "10% · USD50", which is placed into the min_spend text.
                text = getString(R.string.min_spend, "${voucher.displayName ?: voucher.discount} · ${voucher.currency.orEmpty()}${voucher.minimalSpend}")
                setPadding(0, 8.dp, 0, 8.dp)
            })
        }
        return root
    }

    companion object {
        private const val KEY_VOUCHERS = "vouchers"

        fun show(manager: FragmentManager, vouchers: List<Voucher>) {
            // The list is copied into an ArrayList because the bundle stores it as a Serializable,
            // and this is what the cast in onCreateView reads back.
            VoucherAvailableDialog().apply { arguments = bundleOf(KEY_VOUCHERS to ArrayList(vouchers)) }
                .show(manager, "VoucherAvailableDialog")
        }
    }
}
