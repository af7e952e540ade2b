/*
 * Shows a mailing address passed in the fragment arguments and offers two choices: modify it or
 * confirm it. Each press posts a fragment result under "request_key_mailing_address" and tracks a
 * matching analytics action. The view binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.mvvm.base.BaseFragment
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.setThrottleClickListener as clickWithDebounce
import proto.ActionOuterClass.Action
import app.paylater.binding.DialogMailingAddressConfirmBinding as FragmentMailingAddressConfirmBinding

class MailingAddressConfirmDialog : BaseFragment() {

    private var _binding: FragmentMailingAddressConfirmBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentMailingAddressConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment keeps no reference to the destroyed view.
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument shows an empty address instead of failing.
        val mailingAddress = arguments?.getString("mailing_address") ?: ""
        binding.tvMailingAddress.text = mailingAddress

        binding.flModify.clickWithDebounce {
            trackAndNotify("click_type_modify", Action.EditAddressClick)
        }

        binding.btnConfirm.clickWithDebounce {
            trackAndNotify("click_type_confirm", Action.MailAddressConfirmClick)
        }
    }


    /**
     * The result bundle holds only click_type, either "click_type_modify" or "click_type_confirm",
     * and the listener tells the two presses apart by it. The result is posted before the event is
     * tracked.
     */
    private fun trackAndNotify(actionTyp: String, action: Action) {
        setFragmentResult(
            "request_key_mailing_address",
            bundleOf("click_type" to actionTyp)
        )
        Analytics.track(action)
    }

    companion object
}
