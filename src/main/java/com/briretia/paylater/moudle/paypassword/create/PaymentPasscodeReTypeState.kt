/*
 * Drives the re-type step of a passcode screen: it sets the title, prompt and button text, checks
 * the second entry against password once input is complete, and on confirm submits it through
 * PasswordViewModel. The passwordType string picks the request: change, forget, or create for any
 * other value, including null. The returned flow is collected in lifecycleScope and shows loading
 * on start. On success it reports the result, shows a toast, sets result 100 and finishes the
 * activity; on failure it reports the error and shows its message.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.os.Bundle
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.briretia.commonbiz.R
import com.briretia.core.network.vo.onError
import kotlinx.coroutines.flow.onStart
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PaymentPasscodeReTypeState(
    activity: PasscodeActivity,
    lifecycleScope: LifecycleCoroutineScope,
    passwordBinding: PasscodeBinding,
    passwordViewModel: PasswordViewModel,
    passwordType: String?
) :
    BasePasscodeState(activity, lifecycleScope, passwordBinding, passwordViewModel, passwordType) {

    override fun setUI() {
        binding.tvTitle.text = ResourceUtils.getString(R.string.re_type_passcode)
        // Lets the title shrink from 24 down to 10 in steps of 1, where unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP, so a long title still fits.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 10, 24, 1, 1)
        binding.tvSubtitle.text =
            ResourceUtils.getString(R.string.re_type_passcode_prompt)
        binding.actionButton.text = ResourceUtils.getString(R.string.confirm)
    }

    override fun onRestoreState(isRestore: Boolean, bundle: Bundle?) {
    }

    override fun onInputComplete() {
        // The confirm button is enabled only when the re-typed entry equals password; a
        // mismatch returns before enabling it.
        if (binding.passwordView.text.toString() != password) {
            showError(ResourceUtils.getString(R.string.two_passcode_not_match))
            return
        }
        binding.actionButton.isEnabled = true
    }

    override fun onActionClick() {
        clearErrors()
        // Falls back to 6 only when text is null, so an entry of 1234 puts length 4 into extraMap.
        val maxLength = binding.passwordView.text?.length ?: 6
        val extraMap = hashMapOf("field" to "currentPasscode", "length" to maxLength.toString())
        lifecycleScope.launch {
            passwordViewModel.run {
                // Change also passes stageToken, and every branch sends the same typed text.
                when (passwordType) {
                    "payment_password_change" ->
                        changePassword(binding.passwordView.text.toString(), stageToken, userId)

                    "payment_password_forget" ->
                        forgetPasswordStep2(binding.passwordView.text.toString(), userId)

                    else -> createPaymentPassword(binding.passwordView.text.toString(), userId)
                }
            }.onStart {
                LoadingUtils.showLoading(activity)
            }.onSuccess {
                LoadingUtils.hideLoading(activity)
                reportResult(true, extraMap = extraMap)
                ToastUtils.showToast(
                    ResourceUtils.getString(
                        if (passwordType == "payment_password_forget") {
                            R.string.secure_passcode_updated
                        } else {
                            R.string.create_passcode_success
                        }
                    ),
                    ToastType.SUC
                )
                // Result code 100 is set before finish so the calling screen receives it.
                activity.setResult(100)
                activity.finish()
            }.onError { _, code, message ->
                LoadingUtils.hideLoading(activity)
                reportResult(false, code, message, extraMap)
                // A null message leaves the error view untouched, though loading is still hidden
                // and the failure is still reported.
                message?.let { showError(message) }
            }.collect()
        }
    }
}
