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

    override fun initViews() {
        binding.tvTitle.text = ResourceUtils.getString(R.string.re_type_passcode)
        // Shrinks the title between 10 and 24 dp in 1 dp steps so long translations fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 10, 24, 1, 1)
        binding.tvPrompt.text =
            ResourceUtils.getString(R.string.re_type_passcode_prompt)
        binding.btnConfirm.text = ResourceUtils.getString(R.string.confirm)
    }

    override fun onStateVisible(visible: Boolean, bundle: Bundle?) {
    }

    override fun validateInput() {
        // The confirm button is enabled only when the re-typed entry equals originalPasscode; a
        // mismatch returns before enabling it.
        if (binding.etPasscode.text.toString() != originalPasscode) {
            showError(ResourceUtils.getString(R.string.two_passcode_not_match))
            return
        }
        binding.btnConfirm.isEnabled = true
    }

    override fun confirm() {
        clearErrors()
        // Falls back to 6 only when the field's text is null; otherwise this is the length
        // actually typed, reported as "length" in the extra map.
        val maxLength = binding.etPasscode.text?.length ?: 6
        val extraMap = hashMapOf("field" to "currentPasscode", "length" to maxLength.toString())
        lifecycleScope.launch {
            passwordViewModel.run {
                // Any other passwordType, including null, creates a new passcode.
                when (passwordType) {
                    "payment_password_change" ->
                        changePasscode(binding.etPasscode.text.toString(), oldPasscode, token)

                    "payment_password_forget" ->
                        resetPasscode(binding.etPasscode.text.toString(), token)

                    else -> createPasscode(binding.etPasscode.text.toString(), token)
                }
            }.onStart {
                LoadingUtils.showLoading(activity)
            }.onSuccess {
                // Loading is hidden in both success and error so the overlay never stays up.
                LoadingUtils.hideLoading(activity)
                onPasscodeSaved(true, extra = extraMap)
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
                activity.setResult(100)
                activity.finish()
            }.onError { _, code, message ->
                LoadingUtils.hideLoading(activity)
                handleResult(false, code, message, extraMap)
                message?.let { showError(message) }
            }.collect()
        }
    }
}
