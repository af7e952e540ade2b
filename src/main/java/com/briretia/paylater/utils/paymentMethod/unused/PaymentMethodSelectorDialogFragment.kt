/*
 * Shows a bottom sheet with two choices, an empty debit card entry and an empty bank account
 * entry, and reports the one the user taps. If the host context implements
 * `PaymentMethodSelectorListener`, it is captured in `onAttach` and called directly. Otherwise the
 * choice is published as the fragment result "payment_method", whose "payment_method_type" is
 * "USER_CARD" or "EDDA". Each tap first logs a ChooseMethodClick analytics event with the same
 * method value, then reports the choice and dismisses the sheet.
 */
package com.briretia.paylater.utils.paymentMethod.unused

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.dp
import com.briretia.core.utils.setMarginBottom
import com.briretia.core.utils.setMarginTop
import com.briretia.core.utils.setThrottleClickListener as viewClick
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.paylater.binding.FragmentPaymentMethodSelectorDialogBinding as PaymentMethodSelectorBinding
import proto.ActionOuterClass

class PaymentMethodSelectorDialogFragment : BaseSelectorDialogFragment() {
    lateinit var deepLinkHandler: DeepLinkHandler
    /**
     * This stays null when the host context does not implement the listener, which sends the
     * choice down the fragment-result path instead.
     */
    private var listener: PaymentMethodSelectorListener? = null
    private lateinit var binding: PaymentMethodSelectorBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaymentMethodSelectorListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the bottom sheet theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PaymentMethodSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the dialog has no view with the bottom sheet id, so this requires the
        // theme to produce a bottom sheet dialog.
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED // Expand the bottom sheet
            addBottomSheetCallback(ExpandedStateCallback(this))
        }

        binding.methodsContainer.let { container ->
            val emptyCardView = LayoutInflater.from(container.context).inflate(R.layout.layout_empty_debit_card, binding.methodsContainer, false).apply {
                setMarginTop(this, 24.dp)
            }
            emptyCardView.viewClick {
                Analytics.track(ActionOuterClass.Action.ChooseMethodClick, params = mapOf("method" to "USER_CARD"))

                // A captured listener takes priority; the fragment result is set only when there
                // is no listener.
                if (listener != null) listener?.onEmptyCardSelected() else setFragmentResult("payment_method", bundleOf("payment_method_type" to "USER_CARD"))
                // The sheet is dismissed only after the choice has been delivered, so the result
                // is never lost by closing first.
                dismiss()
            }
            container.addView(emptyCardView)

            val accountView = LayoutInflater.from(container.context).inflate(R.layout.layout_empty_bank_account, binding.methodsContainer, false).apply {
                setMarginTop(this, 16.dp)
                setMarginBottom(this, 16.dp)
            }
            accountView.viewClick {
                Analytics.track(ActionOuterClass.Action.ChooseMethodClick, params = mapOf("method" to "EDDA"))
                if (listener != null) listener?.onEmptyAccountSelected() else setFragmentResult("payment_method", bundleOf("payment_method_type" to "EDDA"))
                dismiss()
            }
            container.addView(accountView)
        }
    }

    companion object
}
