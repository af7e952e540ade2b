/*
 * Drives the confirm step of a secure passcode flow, in which the user retypes a passcode and it
 * is checked against passcode from BasePasscodeState. setUI prepares the screen, and
 * onInputComplete runs once entry is done. On a match it picks a forget, change or create request
 * by passcodeType and collects the resulting flow. Loading, success and error emissions then
 * toggle the loader, report analytics, set the activity result and finish the activity.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.os.Bundle
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.vo.onError as resourceError
import com.briretia.core.network.vo.onLoading as resourceLoading
import com.briretia.core.network.vo.onSuccess as resourceSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import biometric.IBiometricService
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass

class SecurePasscodeReTypeState(
    activity: PasscodeActivity,
    lifecycleScope: LifecycleCoroutineScope,
    passwordBinding: PasscodeBinding,
    passwordViewModel: PasswordViewModel,
    passcodeType: String?,
    val iBiometricService: IBiometricService,
) :
    BasePasscodeState(activity, lifecycleScope, passwordBinding, passwordViewModel, passcodeType) {
    override fun setUI() {
        binding.tvTitle.text = ResourceUtils.getString(R.string.confirm_your_secure_passcode)
        // Lets the title shrink from 24 down to 10 in steps of 1 so it fits its bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 10, 24, 1, 1)
        binding.tvSubtitle.text =
            ResourceUtils.getString(R.string.please_retype_your_passcode_to_confirm)
        // Only the secondary action is offered on this step, and tapping it ends the flow with
        // result code 103.
        binding.primaryActionView.visibility = View.GONE
        binding.secondaryActionView.visibility = View.VISIBLE
        binding.secondaryActionView.setOnClickListener {
            activity.setResult(103)
            activity.finish()
        }
        // Back finishes without calling setResult, unlike the secondary action.
        binding.titleBar.setBackClickListener {
            activity.finish()
        }
    }

    /**
     * Nothing needs refreshing on resume in this step.
     */
    override fun onResume() {
    }

    /**
     * No state is restored, so a recreated screen starts with empty input.
     */
    override fun onRestoreState(isRestore: Boolean, bundle: Bundle?) {
    }

    override fun onInputComplete() {
        // A mismatch shows the error, clears the field and finishes the activity before any
        // request is made, so the user must start the flow again.
        if (binding.passcodeInput.text.toString() != passcode) {
            this.showError(ResourceUtils.getString(R.string.passcode_does_not_match_create_again))
            binding.passcodeInput.setText("")
            activity.finish()
            return
        }
        // The length falls back to 6 only when text is null; a 4-digit entry gives "4". extraMap
        // goes to reportResult on failure and on success for unlisted types.
        val passcodeLength = binding.passcodeInput.text?.length ?: 6
        val extraMap =
            mapOf("field" to "currentPasscode", "length" to passcodeLength.toString())
        lifecycleScope.launch {
            // "secure_password_forget" calls forgetPasscode, "secure_password_change" calls
            // changePasscode, and any other value, including null, calls createPasscode.
            val currentFlow = when (passcodeType) {
                "secure_password_forget" -> {
                    // A non-blank userId is sent with the bridge's userIdPrefix in front, and a
                    // blank one is sent as null. A blank bizToken is replaced by the cached token.
                    passwordMVM.forgetPasscode(
                        phoneNumber,
                        if (userId.isNullOrBlank()) null else BridgeManager.instance.bridgeDelegate()
                            .userIdPrefix() + userId,
                        if (bizToken.isNullOrBlank()) CacheManager.Companion.getInstance()
                            .token else bizToken,
                        binding.passcodeInput.text.toString()
                    )
                }

                "secure_password_change" -> {
                    passwordMVM.changePasscode(binding.passcodeInput.text.toString(), bizToken)
                }

                else -> {
                    passwordMVM.createPasscode(binding.passcodeInput.text.toString(), bizToken)
                }
            }
            // The trailing collect() consumes the flow, so these handlers run as each state is
            // emitted.
            currentFlow.resourceLoading {
                LoadingUtils.showLoading(activity)
            }.resourceSuccess {
                LoadingUtils.hideLoading(activity)
                // Change and forget reset biometrics before tracking success. Create only tracks
                // success, and other types call reportResult(true) instead of Analytics.track.
                when (passcodeType) {
                    "secure_password_change", "secure_password_forget" -> {
                        iBiometricService.resetBiometric()
                        Analytics.track(
                            action = ActionOuterClass.Action.ConfirmResult,
                            statusMessage = AnalyticsStatusMessage(
                                status = EventOuterClass.StatusMessage.Status.Success
                            ),
                        )
                    }

                    "secure_password_create" -> {
                        Analytics.track(
                            action = ActionOuterClass.Action.ConfirmResult,
                            statusMessage = AnalyticsStatusMessage(
                                status = EventOuterClass.StatusMessage.Status.Success
                            ),
                        )
                    }

                    else -> {
                        reportResult(true, extraMap = extraMap)
                    }
                }
                // Every success path shows this toast, sets result code 102 and finishes.
                ToastUtils.showToast(
                    ResourceUtils.getString(R.string.secure_passcode_updated),
                    com.briretia.core.utils.ToastType.SUC
                )
                activity.setResult(102)
                activity.finish()
            }.resourceError { _, code, message ->
                LoadingUtils.hideLoading(activity)
                // Failure is tracked with the server code and message and reported with extraMap.
                // The message is shown only when non-null, and the activity still finishes.
                Analytics.track(
                    action = ActionOuterClass.Action.ConfirmResult,
                    statusMessage = AnalyticsStatusMessage(
                        status = EventOuterClass.StatusMessage.Status.Failure,
                        message = message,
                        code = code
                    ),

                    )
                reportResult(false, code, message, extraMap)
                message?.let {
                    showError(it)
                }
                activity.finish()
            }.collect()
        }
    }

}
