package com.briretia.paylater.moudle.paypassword.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.KeyboardUtils
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import proto.ActionOuterClass
import proto.EventOuterClass

/**
 * What the passcode screen does in one of its steps ([PasscodeStateFactory] picks it from the
 * screen's password_type; [passwordType] is the flow the step is part of, its password_from). The
 * screen hands it its extras, then [start]s it; each edit of the passcode runs [onInputChanged],
 * a full passcode [onInputComplete], the action button [onActionClick].
 *
 * This base is the first step of creating a passcode: a full passcode enables the action button,
 * which opens the screen again to re-type it; the re-type's result closes this one.
 */
open class BasePasscodeState(
    val activity: PasscodeActivity,
    val lifecycleScope: LifecycleCoroutineScope,
    val binding: PasscodeBinding,
    val passwordViewModel: PasswordViewModel,
    val passwordType: String? = null,
) {
    /** The passcode typed in the step before (the one to re-type). */
    var password: String = ""
        private set
    var stageToken: String = ""
        private set
    var phoneNumber: String = ""
        private set
    var userId: String = ""
        private set
    var marketingConsentData: Boolean = false
        private set
    var userPaymentPasscode: Boolean = false
        private set
    var ableSwitchToSmsOtp: Boolean = false
        private set
    var fromNeedMoreLoginVerify: Boolean = false
        private set
    private var flowEngine: FlowEngine? = null

    fun setPassword(password: String) { this.password = password }
    fun setStageToken(stageToken: String) { this.stageToken = stageToken }
    fun setPhoneNumber(phoneNumber: String) { this.phoneNumber = phoneNumber }
    fun setUserId(userId: String) { this.userId = userId }
    fun setMarketingConsentData(marketingConsentData: Boolean) { this.marketingConsentData = marketingConsentData }
    fun setUserPaymentPasscode(userPaymentPasscode: Boolean) { this.userPaymentPasscode = userPaymentPasscode }
    fun setAbleSwitchToSmsOtp(ableSwitchToSmsOtp: Boolean) { this.ableSwitchToSmsOtp = ableSwitchToSmsOtp }
    fun setFromNeedMoreLoginVerify(fromNeedMoreLoginVerify: Boolean) { this.fromNeedMoreLoginVerify = fromNeedMoreLoginVerify }
    fun setFlowEngine(flowEngine: FlowEngine) { this.flowEngine = flowEngine }

    fun start() {
        binding.actionButton.isEnabled = false
        setUI()
        onRestoreState(false, activity.intent.extras)
    }

    /** Titles, texts and listeners of this step. */
    open fun setUI() {}

    /** The screen was (re)opened with [bundle]; [isRestore] when it was open before. */
    open fun onRestoreState(isRestore: Boolean, bundle: Bundle?) {}

    /** The passcode was edited: it is incomplete again. */
    open fun onInputChanged() {
        binding.actionButton.isEnabled = false
        clearErrors()
    }

    open fun onInputComplete() {
        enableConfirmButton()
    }

    open fun enableConfirmButton() {
        binding.actionButton.isEnabled = true
    }

    open fun onActionClick() {
        activity.startActivityForResult(
            Intent(activity, PasscodeActivity::class.java)
                .putExtra("password_type", "payment_password_re_type")
                .putExtra("password_from", passwordType)
                .putExtra("password", binding.passwordView.text.toString())
                .putExtra("stage_token", stageToken)
                .putExtra("user_id", userId),
            0
        )
    }

    /** A screen this step opened for a result closed: whether it succeeded, and its extras. */
    open fun handleResult(isSuccess: Boolean, result: Bundle?) {}

    fun showError(message: String) {
        binding.passwordView.setState(2)
        binding.tvDescription.text = message
        binding.tvDescription.visibility = View.VISIBLE
    }

    fun clearErrors() {
        binding.passwordView.setState(0)
        binding.tvDescription.visibility = View.GONE
    }

    fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(binding.passwordView)
    }

    /** Tracks whether the step's request succeeded, with the server's code and message. */
    fun reportResult(success: Boolean, code: String? = null, message: String? = null, extraMap: Map<String, String>? = null) {
        Analytics.track(
            ActionOuterClass.Action.ConfirmResult,
            statusMessage = AnalyticsStatusMessage(
                if (success) EventOuterClass.StatusMessage.Status.Success else EventOuterClass.StatusMessage.Status.Failure,
                message,
                code
            ),
            params = extraMap
        )
    }
}
