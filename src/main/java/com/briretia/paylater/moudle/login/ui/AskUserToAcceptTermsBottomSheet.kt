/*
 * A bottom sheet that asks the user to accept the terms of service and privacy policy before login
 * continues. The companion `show` adds it under a fixed tag, and only when no fragment with that
 * tag already exists. `onViewCreated` fills a ContractGroupLayout with one group that links both
 * terms. Each link click is tracked and then opened as a web page. The agree button tracks a
 * confirm event, posts an empty fragment result and dismisses the sheet, while `onStart` and
 * `onCancel` log display and cancel events.
 */
package com.briretia.paylater.moudle.login.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.R
import com.briretia.commonbiz.utils.CommonNavigation
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.data.ContractGroup
import com.briretia.core.data.ContractGroupListener
import com.briretia.core.data.ContractTerm
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setThrottleClickListener as setSafeOnClickListener
import com.briretia.paylater.widget.ContractGroupLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.paylater.binding.LayoutLoginAgreeTermsBottomSheetBinding
import proto.ActionOuterClass.Action
import timber.log.Timber

class AskUserToAcceptTermsBottomSheet: BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so onViewCreated and halfScreenDialogConfirm must run only after
     * it.
     */
    lateinit var binding: LayoutLoginAgreeTermsBottomSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set here, before DialogFragment creates its dialog, or it is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_login_agree_terms_bottom_sheet,
            container,
            false
        )
        return binding.root
    }

    companion object{
        /**
         * Any exception from the lookup or from show is logged and swallowed, so the caller gets
         * no sign that the sheet failed to appear.
         */
        fun show(fragmentManager: FragmentManager) {
            try {
                // This tag has to match the one passed to show below; otherwise repeated calls
                // would stack several sheets.
                val fragment = fragmentManager.findFragmentByTag("AgreeTermsBottomSheet")
                if (fragment != null){
                    return
                }
                val bottomSheet = AskUserToAcceptTermsBottomSheet()
                bottomSheet.show(fragmentManager, "AgreeTermsBottomSheet")
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The same two strings serve as the format arguments of the group text and as the linkText
        // of the two terms.
        binding.cglAgreement.setContractGroups(
            R.layout.layout_ask_user_to_agree_contract_group,
            selectable = false,
            contractGroups = linkedSetOf(
                ContractGroup(
                    type = 2,
                    content = ResourceUtils.getString(
                        R.string.atome_lending_agree_desc,
                        ResourceUtils.getString(R.string.login_terms_service),
                        ResourceUtils.getString(R.string.privacy_policy)
                    ),
                    terms = linkedSetOf(
                        ContractTerm(
                            key = "TS",
                            url = BridgeManager.instance.config.termsUrl(),
                            linkText = ResourceUtils.getString(R.string.login_terms_service)
                        ),
                        ContractTerm(
                            key = "PP",
                            url = BridgeManager.instance.config.privacyUrl(),
                            linkText = ResourceUtils.getString(R.string.privacy_policy)
                        )
                    ),
                    gravity = Gravity.CENTER
                )
            ),
            listener = object: ContractGroupListener {
                override fun onGroupClick(group: ContractGroup) {
                }

                override fun onCheckedChanged(type: Int, checked: Boolean, payload: Any?) {

                }

                override fun onTermClick(linkData: ContractTerm) {
                    // Keys must match the ContractTerm keys above. An unknown key still opens its URL,
                    // just untracked.
                    when (linkData.key) {
                        "TS" -> {
                            Analytics.track(action = Action.TermsOfServiceClick)
                        }
                        "PP" -> Analytics.track(action = Action.PrivacyPolicyClick)
                    }
                    CommonNavigation.openWeb(requireActivity(), linkData.url, linkData.linkText, "LOGIN")
                }

            }
        )
        // The click listener is throttled through the imported alias. The confirm event is tracked
        // first because it reads tvMessage and btnAgree text. The result is set before dismissing
        // so a listener on "AgreeTermsBottomSheet_RequestKey" receives it. Its bundle is empty, so
        // only its arrival signals agreement.
        binding.btnAgree.setSafeOnClickListener {
            halfScreenDialogConfirm()
            setFragmentResult("AgreeTermsBottomSheet_RequestKey", bundleOf())
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the sheet becomes visible, so returning from a term page opened
        // by a link logs a second display event.
        halfScreenDialogDisplay()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel fires only for back or outside taps, not for the dismissAllowingStateLoss on
        // agree, so one sheet never logs both cancel and confirm.
        halfScreenDialogCancel()
    }

    /**
     * Cancel and display send the fixed atome_terms_policy string, whereas confirm sends the text
     * actually shown in tvMessage.
     */
    private fun halfScreenDialogCancel() {
        Analytics.track(
            action = Action.HalfScreenDialogCancel,
            params = mapOf("message" to ResourceUtils.getString(R.string.atome_terms_policy)))
    }

    private fun halfScreenDialogDisplay() {
        Analytics.track(
            action = Action.HalfScreenDialogDisplay,
            params = mapOf("message" to ResourceUtils.getString(R.string.atome_terms_policy)))
    }

    private fun halfScreenDialogConfirm() {
        Analytics.track(
            Action.HalfScreenDialogConfirm,
            params = mapOf(
                "message" to binding.tvMessage.text.toString(),
                "buttonName" to binding.btnAgree.text.toString(),
            ))
    }
}
