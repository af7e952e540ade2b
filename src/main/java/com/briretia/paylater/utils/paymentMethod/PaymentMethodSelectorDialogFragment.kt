/*
 * A bottom sheet that offers two payment methods, a card and a bank account, and reports the
 * user's choice. The host activity receives the choice through PaymentMethodSelectorListener if it
 * implements that interface. Otherwise the choice is sent as a fragment result under REQUEST_KEY,
 * with SELECTED_PAYMENT_TYPE set to "USER_CARD" or "EDDA". The lifecycle order matters: onAttach
 * picks up the listener, onCreate applies the sheet theme, onCreateView inflates the binding, and
 * onViewCreated expands the sheet and adds both option views. Each tap logs an analytics event,
 * reports the choice, then dismisses the sheet.
 */
package com.briretia.paylater.utils.paymentMethod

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
import com.briretia.commonbiz.mvvm.base.BaseBottomSheetFragment
import com.briretia.commonbiz.widget.SheetCallback
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.dp
import com.briretia.core.utils.paddingHorizontal
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.viewRadius
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.utils.paymentMethod.PaymentMethodSelectorListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.paylater.binding.FragmentPaymentMethodSelectorDialogBinding as PaymentMethodSelectorBinding
import javax.inject.Inject
import proto.ActionOuterClass

class PaymentMethodSelectorDialogFragment : BaseBottomSheetFragment() {

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    companion object {
        /**
         * Callers register a fragment result listener under this key to receive the choice when
         * the host activity is not a listener.
         */
        const val REQUEST_KEY = "payment_method"
        const val SELECTED_PAYMENT_TYPE = "payment_method_type"
    }

    private lateinit var binding: PaymentMethodSelectorBinding

    /**
     * Stays null unless the attached context implements the listener interface, and null routes
     * choices to the fragment result instead.
     */
    private var listener: PaymentMethodSelectorListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is PaymentMethodSelectorListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, for the bottom sheet theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here and read in onViewCreated, which runs after this method
        // returns.
        binding = PaymentMethodSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This relies on the themed dialog holding Material's design_bottom_sheet container, and
        // the non-null cast throws if the dialog or that view is missing.
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behaviour = BottomSheetBehavior.from(bottomSheet).apply {
            // The sheet opens fully expanded rather than at its peek height, so both options show
            // at once.
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(SheetCallback(this))
        }
        // The view is inflated without attaching so that the container's layout params apply, and
        // it is added explicitly below to set the option order.
        val cardLayout = LayoutInflater.from(binding.container.context).inflate(
            R.layout.layout_empty_debit_card,
            binding.container,
            false
        ).apply {
            viewRadius(24.dp)
            setThrottleClickListener {
                Analytics.track(
                    ActionOuterClass.Action.ChooseMethodClick,
                    params = mapOf("method" to "USER_CARD"),
                )

                // A listener takes priority, and the fragment result is only set when there is no
                // listener, so exactly one channel receives each choice.
                if (listener != null) {
                    listener?.onCardSelected()
                } else {
                    setFragmentResult(REQUEST_KEY, bundleOf(SELECTED_PAYMENT_TYPE to "USER_CARD"))
                }
                // Dismissing after reporting means the choice is delivered before the sheet
                // closes.
                dismiss()
            }
        }
        binding.container.addView(cardLayout)
        val bankLayout = LayoutInflater.from(binding.container.context).inflate(
            R.layout.layout_empty_bank_account,
            binding.container,
            false
        ).apply {
            // The bank option uses a smaller corner radius than the card and adds horizontal
            // padding.
            viewRadius(16.dp)
            paddingHorizontal(16.dp)
            setThrottleClickListener {
                Analytics.track(
                    ActionOuterClass.Action.ChooseMethodClick,
                    params = mapOf("method" to "EDDA"),
                )

                if (listener != null) {
                    listener?.onBankAccountSelected()
                } else {
                    setFragmentResult(REQUEST_KEY, bundleOf(SELECTED_PAYMENT_TYPE to "EDDA"))
                }
                dismiss()
            }
        }
        binding.container.addView(bankLayout)
    }
}
