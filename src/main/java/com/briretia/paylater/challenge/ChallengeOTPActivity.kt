/*
 * Runs a one-time-code challenge screen in one of two modes, chosen by the "otp_source" extra:
 * "esign" uses a 6-digit code and a standalone resend link, and any other value uses a 4-digit
 * code with resend and call-me buttons. initViewBinding copies the intent extras into
 * OTPViewModel, wires the PIN field watchers, sets up the mode and then subscribes to the view
 * model's LiveData. Each observer is a lambda field that turns a view-model result into UI:
 * countdown text, resend visibility, the loading overlay, popups, toasts or finishing the
 * activity. Resends and call-me requests go through viewModel.sendOTP, and a successful send
 * restarts the countdown and refocuses the PIN field.
 */
package com.briretia.paylater.challenge

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.Order
import com.briretia.commonbiz.utils.CommonNavigation
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.setTrackClick
import com.briretia.core.utils.setVisible
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import app.paylater.binding.ActivityChallengeOtpBinding
import com.briretia.paylater.widget.PinEntryEditText
import com.blankj.utilcode.util.KeyboardUtils
import keyboard.KeyboardHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page

/**
 * Registers the activity under this router path, so it can be opened by path instead of by class.
 */
@Route(path = "/path/ChallengeOTPActivity")
class ChallengeOTPActivity : BaseBindingActivity<ActivityChallengeOtpBinding>() {

    private val viewModel: OTPViewModel by viewModels()

    /**
     * Read from extras on first access; a missing key yields an empty string instead of null.
     */
    val token: String by lazy { extras.getString("token", "") }
    val scenario: String by lazy { extras.getString("scenario", "") }
    private val userInputMobileNumber: String by lazy { extras.getString("user_input_mobileNumber", "") }

    /**
     * The view-model fields are assigned before setupVerifyMode, because that method reads bizType
     * and mobileNumber and may call sendOTP. Observers are bound last.
     */
    override fun initViewBinding(binding: ActivityChallengeOtpBinding) {
        binding.viewModel = viewModel
        viewModel.scene = scenario
        viewModel.stageToken = token
        viewModel.contactNumber = userInputMobileNumber

        // The view model's mobileNumber is only overwritten when the extra is present, so its own
        // value stays otherwise.
        val mobileNumber = extras.getString("mobileNumber", null)
        if (mobileNumber != null) {
            viewModel.mobileNumber = mobileNumber
        }

        // Defaults to "internal" when absent. Any value other than "esign" takes the non-e-sign
        // branch in setupVerifyMode and updateResendVisibility.
        viewModel.bizType = intent.getStringExtra("otp_source") ?: "internal"
        viewModel.requestId = intent.getStringExtra("orderID")
        viewModel.signId = intent.getStringExtra("sign_id")

        binding.backTitle.setBackClickListener { onBackPressed() }
        binding.tvSwitch.setTrackClick(trackingEnabled)
        binding.tvSwitch.setOnClickListener { onSwitchClick(it) }

        // Posted with a 100 ms delay through the view's queue instead of running inline during
        // binding.
        binding.pinEt.postDelayed(Runnable { focusAndShowKeyboard(binding.pinEt) }, 100)
        binding.pinEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // count < 1 means no existing characters are being replaced, as when typing into
                // an empty field. For example, typing the first digit gives count 0, which resets
                // the text colour.
                if (count < 1) binding.pinEt.setTextColor(ResourceUtils.getColor(R.color.aac_input_line_color))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.pinEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires on every edit with the current length. Typing a third digit sends "3", and a
            // null Editable is sent as the text "null".
            override fun afterTextChanged(s: Editable?) {
                Analytics.track(
                    ActionOuterClass.Action.InputChange,
                    params = mapOf("field" to "smsOtp", "length" to "${s?.length}")
                )
            }
        })

        setupVerifyMode()
        bindObservers()
    }

    /**
     * On API 23 and above the flags become the light-status-bar flag, so status icons draw dark
     * over the transparent bar set below.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        var uiFlags: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        val decorView = window.decorView
        decorView?.systemUiVisibility = uiFlags
        val window = window
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * Observers use the activity as LifecycleOwner, so callbacks run only while it is started and
     * are removed when it is destroyed.
     */
    private fun bindObservers() {
        viewModel.sendResult.observe(this) { onResendSignal(it) }
        viewModel.challengeResult.observe(this) { onChallengeVerified(it) }
        viewModel.signReady.observe(this) { onSendingChanged(it) }
        viewModel.orderEvent.observe(this) { onOrderResult(it) }
        viewModel.errorEvent.observe(this) {
            onVerifyFailed(it)
        }
        viewModel.error.observe(this) {
            onErrorPopup(it)
        }
        viewModel.countdown.observe(this) { onCountdownTick(it) }
        viewModel.loading.observe(this) {
            onLoadingChanged(it)
        }
        viewModel.resendEnabled.observe(this) { onSendCodeVisibilityChanged(it) }
    }

    // Verify OTP status change listeners
    private val onResendSignal: (Any?) -> Unit = {
        if (it != null) {
            // A non-null send result counts as a successful send: the countdown restarts and a
            // success is tracked. A null result only tracks a failure.
            startCountDown()
            trackSmsOtpResult(true)
        } else {
            trackSmsOtpResult(false)
        }
    }

    private val onChallengeVerified: (ChallengeResponse?) -> Unit = {
        if (it != null) {
            // On success the returned token replaces "token" in extras before
            // completeProcess(true). A null result clears the PIN so the user can type it again.
            ToastUtils.showToast(getString(R.string.phone_number_verified), ToastType.SUC)
            extras.putString("token", it.token)
            completeProcess(true)
        } else clearInput()
    }

    private val onSendingChanged: (Boolean?) -> Unit = {
        if (it != null) {
            startCountDown()
            trackSmsOtpResult(true)
        } else {
            // Unlike onResendSignal, a failed send here also shows a retry popup whose positive
            // action sends the SMS again.
            showESignRetryAlert(onRetry = {
                resendSms()
            })
            trackSmsOtpResult(false)
        }
    }
    /**
     * The result is either an Order, returned to the caller, or a Pair of (exception, message).
     * Expired and max-attempt codes show a popup that leaves the payment. "ORDER_OTP_SEND_FAILED"
     * offers a retry that resubmits the current code. Any other code, or none, clears the input
     * and toasts the message. A null result, or a pair without an AtomeHttpException, gets the
     * generic retry popup, which clears the input.
     */
    private val onOrderResult: (result: Any?) -> Unit = {
        if (it != null) {
            if (it is Order) {
                setOrderResult(it)
                finish()
            } else {
                // as? turns a first element that is not an AtomeHttpException into null, which
                // leads to the generic retry popup below.
                val exception = (it as Pair<*, *>).first as? AtomeHttpException
                val extraInfo = it.second as? String
                if (exception != null) {
                    exception.meta.code?.let {

                        when (it) {
                            "ORDER_OTP_TRANSACTION_EXPIRED" -> showVerifyErrorAlert(extraInfo)
                            "ORDER_OTP_EXCEED_MAXIMUM_ATTEMPT" -> showVerifyErrorAlert(extraInfo)
                            "ORDER_OTP_SEND_FAILED" -> showESignRetryAlert(extraInfo) {
                                invokeVerifyCallback()
                            }
                            else -> {
                                clearInput()
                                ToastUtils.showToast(extraInfo, ToastType.FAIL)
                            }
                        }
                    } ?: kotlin.run {
                        clearInput()
                        ToastUtils.showToast(extraInfo, ToastType.FAIL)
                    }
                } else {
                    showESignRetryAlert()
                }
            }
        } else {
            showESignRetryAlert()
        }
    }

    private val onVerifyFailed: (Pair<String?, String?>) -> Unit = {
        if (it.first == "ACCOUNT_VERIFY_FAIL_BLOCK") {
            showCommonPopup(this, "", it.second, onPositive = {
                finish()
            })
        }
    }

    private val onErrorPopup: (Triple<Boolean, Any?, String?>) -> Unit = {
        if (it.first) {
            CommonPopup.Builder(this).setContent(it.third)
                .setPositiveText(ResourceUtils.getString(R.string.ok))
                .setTrackName("Error").setCancelable(false).setCanceledOnTouchOutside(false).setShowClose(false)
                .setPositiveAction { completeProcess(false) }.show(this@ChallengeOTPActivity)
        }
    }

    private val onCountdownTick: (Int?) -> Unit = {
        if (it == 0) {
            Analytics.track(ActionOuterClass.Action.ResendSmsDisplay)
            Analytics.track(ActionOuterClass.Action.CallMeDisplay)
            updateResendVisibility(true)
        } else {
            updateResendVisibility(false)
            val resendStr = resources.getString(R.string.resend)
            if (it in 1..60) {
                dataBinding.verifyCodeResend.text = "$resendStr ($it)"
            }
        }
    }

    private val onLoadingChanged: (Boolean) -> Unit = {
        if (it) {
            // While loading, the soft keyboard is hidden from the PIN field.
            LoadingUtils.showLoading()
            KeyboardUtils.hideSoftInput(dataBinding.pinEt)
        } else {
            LoadingUtils.hideLoading()
        }
    }

    private val onSendCodeVisibilityChanged: (Boolean) -> Unit = {
        dataBinding.clSendCode.isInvisible = !it
    }

    // Resend OTP click listener
    private val onResendClick: View.OnClickListener = View.OnClickListener {
        resendSms()
    }

    /**
     * message and status default to null; every call in this class passes only isSuccess.
     */
    private fun trackSmsOtpResult(isSuccess: Boolean, message: String? = null, status: String? = null) {
        val result = if (isSuccess) EventOuterClass.StatusMessage.Status.Success
        else EventOuterClass.StatusMessage.Status.Failure

        Analytics.track(
            ActionOuterClass.Action.SmsOtpVerifyResult,
            statusMessage = AnalyticsStatusMessage(result, status, message)
        )
    }

    // Call me click listener
    private val onCallMeClick: View.OnClickListener = View.OnClickListener {
        requestCallMe()
    }

    // Switch btn click listener
    private val onSwitchClick: (View) -> Unit = {
        switchVerifyMethod()
    }

    // Resend OTP
    private fun resendSms() {
        Analytics.track(ActionOuterClass.Action.ResendSmsClick)
        // The no-argument send is used for the resend link and button, while requestCallMe passes
        // "VOICE".
        viewModel.sendOTP()
    }

    // request Call Me
    private fun requestCallMe() {
        Analytics.track(ActionOuterClass.Action.CallMeClick)
        viewModel.sendOTP("VOICE")
    }

    // Run the verify callback again with the current input
    private fun invokeVerifyCallback() {
        // Resubmits the code currently held by the view model. It is used as the retry action
        // after "ORDER_OTP_SEND_FAILED".
        viewModel.onVerifyInputCompleted(viewModel.otpCode)
    }

    // Toggle the countdown, resend and send-code views
    private fun updateResendVisibility(visible: Boolean) {
        // The countdown label is always the inverse of the resend controls: when resending is
        // offered, the countdown hides.
        dataBinding.verifyCodeResend.setVisible(!visible)

        // In e-sign mode the standalone resend link shows once the countdown ends. Other modes
        // toggle the send-code group instead.
        if (viewModel.bizType == "esign") {
            dataBinding.tvResendSMS02.setVisible(visible)
        } else {
            dataBinding.clSendCode.isInvisible = !visible
        }
    }

    // Return the order to the caller as RESULT_OK
    private fun setOrderResult(order: Order) {
        // The order is returned under the "order" extra. onOrderResult calls finish right after
        // this.
        Intent().also {
            it.putExtra("order", order)
            setResult(Activity.RESULT_OK, it)
        }
    }

    // Show error popup that leaves the payment
    private fun showVerifyErrorAlert(message: String?) {
        // A null message becomes empty content. The popup can't be cancelled, and its positive
        // action leaves the payment.
        showCommonPopup(this, (message ?: ""), style = "OTPVerifyError", success = false, cancelable = false, onPositive = {
            CommonNavigation.exitPayment(this)
        })
    }

    // Show error popup for send code - esignature and verification
    private fun showESignRetryAlert(message: String? = null, onRetry: () -> Unit = { clearInput() }) {
        // The default retry action just clears the input. Leaving always exits the payment, and
        // with close and outside-touch disabled the user must pick one of the two.
        CommonPopup.Builder(this)
            .setContent(message ?: ResourceUtils.getString(R.string.cannot_process_request))
            .setPositiveText(ResourceUtils.getString(R.string.try_again))
            .setNegativeText(ResourceUtils.getString(R.string.leave_payment))
            .setTrackName("PaymentError")
            .setPositiveAction(onRetry)
            .setNegativeAction {
                CommonNavigation.exitPayment(this)
            }
            .setShowClose(false)
            .setCanceledOnTouchOutside(false)
            .show(this)
    }

    // Start count down timer
    private fun startCountDown() {
        // The countdown starts at once. Focus and keyboard follow after 500 ms in lifecycleScope,
        // so they are skipped if the activity is destroyed first.
        viewModel.startCountdown()
        lifecycleScope.launch {
            delay(500)
            dataBinding.pinEt.requestFocus()
            KeyboardUtils.showSoftInput(dataBinding.pinEt)
        }
    }

    // Clear the input and show the keyboard again
    private fun clearInput() {
        // The text is cleared at once and the keyboard is shown 500 ms later.
        lifecycleScope.launch {
            dataBinding.pinEt.setText("")
            delay(500)
            KeyboardUtils.showSoftInput(dataBinding.pinEt)
        }
    }

    // initial settings for verify method mode, esign, OTP
    private fun setupVerifyMode() {
        // E-sign mode sends no code here; it only starts the countdown and keeps the resend link
        // hidden until the countdown reaches 0. The other mode sends a code up front and wires the
        // resend and call-me buttons.
        if (viewModel.bizType == "esign") {
            dataBinding.llCommonVerifyTip.setVisible(true)
            dataBinding.tvESignVerifyTip.setVisible(false)
            dataBinding.title.text = ResourceUtils.getString(R.string.complete_esign_to_continue)
            val fullText = ResourceUtils.getString(R.string.enter_code_to_complete_esign, viewModel.mobileNumber)
            // Finds where the mobile number sits in the formatted tip so only that part is bold.
            // For a 10-character number found at index 20, characters 20 to 29 are bold.
            val ind = fullText.indexOf(viewModel.mobileNumber)
            val sp = SpannableString(fullText)
            sp.setSpan(StyleSpan(Typeface.BOLD), ind, ind + viewModel.mobileNumber.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            dataBinding.tvESignVerifyTip.text = sp
            dataBinding.pinEt.setMaxLength(6)
            dataBinding.clSendCode.isInvisible = true
            dataBinding.tvResendSMS02.setVisible(false)
            dataBinding.tvResendSMS02.setOnClickListener(onESignResendClick)
            startCountDown()
        } else {
            dataBinding.llCommonVerifyTip.setVisible(false)
            dataBinding.tvESignVerifyTip.setVisible(true)
            dataBinding.title.text = ResourceUtils.getString(R.string.verify_mobile_page_title)
            dataBinding.pinEt.setMaxLength(4)
            dataBinding.mobileNumberTV.text = viewModel.mobileNumber
            dataBinding.tvResendSMS02.setVisible(true)
            dataBinding.resendTV.setOnClickListener(onResendClick)
            dataBinding.callMeTV.setOnClickListener(onCallMeClick)

            // This scenario skips the first automatic send, but the countdown still starts.
            if (scenario != "APP_LOCAL_FORGET_SECURE_PASSCODE")
                viewModel.sendOTP()

            startCountDown()
        }
    }

    private val onESignResendClick: View.OnClickListener = View.OnClickListener {
        // The e-sign resend link shares resendSms with the resend button of the other mode.
        resendSms()
    }

    private fun focusAndShowKeyboard(view: PinEntryEditText) {
        view.requestFocus()
        KeyboardHelper.showKeyboard(view)
    }

    override fun onInitialized() {
    }

    override fun getLayoutId(): Int = R.layout.activity_challenge_otp

    /**
     * Only a successful SECURE_CAPTCHA result triggers a send. It needs both the captcha token and
     * the OTP type to be non-empty, and then sends a code of that type with the token. Any other
     * result is ignored.
     */
    override fun onResultReceived(success: Boolean, result: Bundle?) {
        if (success) {
            result?.let {
                val scene = it.getString("scenario")
                if (scene == "SECURE_CAPTCHA") {
                    val captchaToken = it.getString("challenge_captcha_rid")
                    val challengeType = it.getString("OTP_TYPE")
                    if (captchaToken.isNullOrEmpty() || challengeType.isNullOrEmpty()) return
                    viewModel.sendOTP(challengeType, captchaToken)
                }
            }
        }
    }

    /**
     * All analytics from this screen are reported under the OTPVerification page.
     */
    override val analyticsPage: AnalyticsPage
        get() = AnalyticsPage(Page.PageName.OTPVerification)
}
