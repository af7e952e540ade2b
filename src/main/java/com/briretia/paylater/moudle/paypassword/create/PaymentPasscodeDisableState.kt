/*
 * Runs the passcode screen in the mode where the user turns off the payment passcode. setUI sets
 * the texts, wires the forget link and registers LiveData observers bound to the activity.
 * onActionClick sends the typed passcode and userId to the view model's disablePassword flow.
 * Every success or observer outcome ends by closing the activity; on success the activity also
 * returns result code 101.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.graphics.Paint
import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.network.vo.onError
import kotlinx.coroutines.flow.onStart
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.LoadingUtils.hideLoading as dismissLoading
import com.briretia.core.utils.ResourceUtils.getString
import com.briretia.core.utils.setThrottleClickListener as setClickListener
import com.briretia.core.utils.LoadingUtils.showLoading
import com.briretia.core.utils.ToastUtils.showToast
import com.briretia.core.utils.visible
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import timber.log.Timber

class PaymentPasscodeDisableState(
    activity: PasscodeActivity, lifecycleScope: LifecycleCoroutineScope,
    passwordBinding: PasscodeBinding, passwordViewModel: PasswordViewModel
) : BasePasscodeState(activity, lifecycleScope, passwordBinding, passwordViewModel) {

    override fun setUI() {
        binding.tvTitle.text = getString(R.string.disable_passcode)
        binding.tvSubtitle.text = getString(R.string.verify_passcode)
        binding.actionButton.text = getString(R.string.confirm_disable_passcode)
        binding.groupForget.visible()
        binding.tvForget.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // The click is logged to analytics before the view model starts its forget-password step,
        // so the event is recorded even if that step fails.
        binding.tvForget.setClickListener {
            onForgetLinkClick()
            passwordViewModel.forgetPasswordStep1()
        }
        // A popup appears only when the pair's first value is true. Back and outside taps are
        // blocked, so the OK action, which closes the activity, is the only way out.
        passwordViewModel.errorLiveData.observe(activity) {
            if (it.first) {
                CommonPopup.Builder(activity)
                    .setContent(it.second)
                    .setPositiveText(getString(R.string.ok_upper))
                    .setTitle("Error")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveAction {
                        activity.finish()
                    }.show(activity)
            }
        }
        // When the pair is not null, true starts the challenge with the token as text. False opens
        // the passcode screen in create mode for the same userId.
        passwordViewModel.securityVerificationLiveData.observe(activity) {
            if (it != null) {
                val success = it.first
                val token = it.second
                if (success) {
                    IVSManager.startChallenge(token?.toString(), "/path/common_settings_activity")
                } else {
                    val path = "/path/passcodeActivity"
                    Timber.i("navigator $path")
                    ARouter.getInstance().build(path)
                        .withString("password_type", "payment_password_create")
                        .withString("password_from", "payment_password_forget")
                        .withString("user_id", userId)
                        .navigation(activity, 0)
                }
            }
            // This runs for null values as well, so any emission closes this screen.
            activity.finish()
        }
    }

    override fun onRestoreState(restore: Boolean, args: Bundle?) {}

    override fun onActionClick() {
        hideKeyboard()
        // The flow is collected inside lifecycleScope, so the work is tied to the activity's
        // lifecycle. The loading dialog appears when collection starts and is hidden in both
        // branches.
        lifecycleScope.launch {
            passwordViewModel.disablePassword(binding.passwordView.text.toString(), userId)
                .onStart { showLoading(activity) }
                .onSuccess {
                    dismissLoading(activity)
                    reportResult(true)
                    showToast(
                        getString(R.string.your_payment_passcode_disabled),
                        ToastType.SUC
                    )
                    // The result must be set before finish so the calling screen receives code
                    // 101.
                    activity.setResult(101)
                    activity.finish()
                }
                .onError { _, code, message ->
                    dismissLoading(activity)
                    reportResult(false, code, message)
                    // The code and message are always reported, but the error appears only when
                    // the message is not null.
                    message?.let { showError(it) }
                }
                .collect()
        }
    }

    /**
     * The button is enabled here with no check on the entered passcode.
     */
    override fun enableConfirmButton() {
        binding.actionButton.isEnabled = true
    }

    private fun onForgetLinkClick() {
        Analytics.track(
            ActionOuterClass.Action.PasscodeLinkClick,
            params = mapOf("linkName" to "forgetPassword")
        )
    }
}
