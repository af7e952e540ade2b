/*
 * The passcode screen calls create once with its password_type and password_from, then drives the
 * returned step. Each step shares the same activity, scope, binding and view model;
 * iBiometricService is taken in but no step receives it.
 */
package com.briretia.paylater.moudle.paypassword.create

import androidx.lifecycle.LifecycleCoroutineScope
import biometric.IBiometricService
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding

/** Makes the passcode screen's step for its password_type, in the flow of its password_from. */
class PasscodeStateFactory(
    private val activity: PasscodeActivity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val binding: PasscodeBinding,
    private val viewModel: PasswordViewModel,
    private val iBiometricService: IBiometricService,
) {
    /**
     * Re-type and the base step learn the flow they belong to; change and disable do not. Any
     * other type, creating included, gets the base step.
     */
    fun create(passwordType: String, passwordFrom: String): BasePasscodeState = when (passwordType) {
        "payment_password_re_type" -> PaymentPasscodeReTypeState(activity, lifecycleScope, binding, viewModel, passwordFrom)
        "payment_password_change" -> PaymentPasscodeChangeState(activity, lifecycleScope, binding, viewModel)
        "payment_password_disable" -> PaymentPasscodeDisableState(activity, lifecycleScope, binding, viewModel)
        else -> BasePasscodeState(activity, lifecycleScope, binding, viewModel, passwordFrom)
    }
}
