/*
 * Handles the verify-current-passcode step of a passcode change on the shared passcode screen.
 * setUI relabels the screen, and onActionClick sends the typed passcode and userId to the view
 * model check. On success it reopens the same route in create mode, passing the verified passcode,
 * stage token and user id, then finishes this screen. On failure it reports the result and shows
 * the server message.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.core.network.vo.onError
import kotlinx.coroutines.flow.onStart
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class PaymentPasscodeChangeState(
    activity: PasscodeActivity,
    lifecycleScope: LifecycleCoroutineScope,
    passwordBinding: PasscodeBinding,
    passwordViewModel: PasswordViewModel
) : BasePasscodeState(activity, lifecycleScope, passwordBinding, passwordViewModel) {
    override fun setUI() {
        binding.tvTitle.text = ResourceUtils.getString(R.string.change_passcode)
        binding.tvSubtitle.text = ResourceUtils.getString(R.string.verify_passcode)
        binding.actionButton.text = ResourceUtils.getString(R.string.confirm)
    }

    override fun onActionClick() {
        clearErrors()
        // Verify the current passcode, then continue to passcode creation
        lifecycleScope.launch {
            // The flow is cold, so none of onStart, onSuccess or onError runs until the closing
            // collect() starts it inside this coroutine.
            passwordViewModel.checkOldPasswordIsCorrect(binding.passwordView.text.toString(), userId)
                .onStart {
                    LoadingUtils.showLoading(activity)
                }
                .onSuccess { response ->
                    LoadingUtils.hideLoading(activity)
                    reportResult(true)
                    Timber.d("navigator " + "/path/passcodeActivity")
                    // Routing back to the passcode route with password_type set to create makes
                    // the next screen run the creation step. If response or its stageToken is
                    // null, a null extra is passed.
                    ARouter.getInstance().build("/path/passcodeActivity")
                        .withString("password_type", "payment_password_create")
                        .withString("password_from", "payment_password_change")
                        .withString("password", binding.passwordView.text.toString())
                        .withString("stage_token", response?.stageToken)
                        .withString("user_id",userId)
                        .navigation(activity)
                    // Finishing here keeps Back from returning to the verification step.
                    activity.finish()
                }
                .onError { _, code, message ->
                    LoadingUtils.hideLoading(activity)
                    reportResult(false, code, message)
                    // A null message still reports the failure but shows nothing to the user.
                    message?.let { showError(it) }
                }.collect()
        }
    }

    override fun onRestoreState(isRestored: Boolean, savedState: Bundle?) {
    }

    /**
     * The button is enabled with no check on the typed input.
     */
    override fun enableConfirmButton() {
        binding.actionButton.isEnabled = true
    }
}
