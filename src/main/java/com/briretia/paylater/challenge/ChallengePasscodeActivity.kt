/*
 * Runs a dialog-style screen where the user types a secure passcode, verifies it through
 * PasswordViewModel, and then closes the process with a result. Values passed in from the route
 * extras (currency, price, token, event ids) fill the view model, and the amount label is built
 * from them. Each text change goes through PasscodeTextWatcher, which starts passwordVerify once
 * the field is full; the returned flow drives the loading state, the success finish and a set of
 * error-code branches. The forgot-passcode link and some error branches lead into
 * forgotSecurePasscodeCode, which builds an OTP plus identity challenge and hands it to
 * IVSManager. The result of that challenge comes back through onChallengeResult, and analytics
 * events keyed by viewModel.rid are recorded along the way.
 */
package com.briretia.paylater.challenge

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseProcessActivty
import com.briretia.commonbiz.mvvm.base.BaseRouter
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.SecurityChallenge
import com.briretia.core.network.data.SecurityChallengeExtra
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.network.vo.onError as onErrorResult
import com.briretia.core.network.vo.onLoading as onStartLoading
import com.briretia.core.network.vo.onSuccess as onSuccessResult
import com.briretia.core.utils.dp
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.setThrottleClickListener as setClickListener
import com.briretia.core.utils.visible as show
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import com.briretia.paylater.utils.PriceFormatter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import app.paylater.binding.ActivityChallengePasscodeBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber

@Route(path = "/path/ChallengePasscodeActivity")
class ChallengePasscodeActivity :
    BaseProcessActivty<ActivityChallengePasscodeBinding>(),
    KeyboardUtils.OnSoftInputChangedListener {

    /**
     * Shared by every handler in this screen, so the extras, tokens and rid stay in one place.
     */
    private val viewModel: PasswordViewModel by viewModels()

    /**
     * True when the activity was recreated from saved state; initFromArguments reads it to decide
     * whether to reload the extras.
     */
    private var isRestored = false

    /**
     * Draws the content behind a transparent status bar.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // On API 23 and above the light status bar flag is used so status icons draw dark; older
        // versions get LAYOUT_STABLE instead, because that flag does not exist there.
        var decorFitFlag = if (Build.VERSION.SDK_INT >= 23) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // LAYOUT_FULLSCREEN is added in both cases so the layout extends under the status bar.
        decorFitFlag = decorFitFlag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val decorView = window.decorView
        decorView?.systemUiVisibility = decorFitFlag
        //透明
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    // Resizes the spacer below the dialog to follow the soft keyboard height
    override fun onSoftInputChanged(height: Int) {
        // Animates from the spacer's current height to the new keyboard height, e.g. 0 to 800 px
        // when the keyboard opens and back to 0 when it closes, so the dialog slides rather than
        // jumps.
        ValueAnimator.ofInt(dataBinding.keyboardSpace.height, height).apply {
            addUpdateListener {
                val animationValue = it.animatedValue as Int
                // The layout params are reassigned rather than only mutated so the view is laid
                // out again with the new height on each frame.
                dataBinding.keyboardSpace.layoutParams = dataBinding.keyboardSpace.layoutParams.apply {
                    this.height = animationValue
                }
            }
            duration = 150
            start()
        }
    }
    override fun initFromArguments() {
        super.initFromArguments()
        // On recreation the view model values are re-read from the extras only when they were lost,
        // but the amount text is refilled and the display event below is tracked again every time.
        if (isRestored == false || viewModel.currency.isNullOrEmpty()) {
            viewModel.setCurrency(getOrInitPassingOnExtraData().getString("currency", ""))
            viewModel.setPrice(getOrInitPassingOnExtraData().getString("price", ""))
            viewModel.setToken(getOrInitPassingOnExtraData().getString("token", ""))
            viewModel.setEventIdKey(getOrInitPassingOnExtraData().getString("event_id_key"))
            viewModel.setEventIdValue(getOrInitPassingOnExtraData().getString("event_id_value", ""))
        }
        // The amount is the formatted currency string followed by the raw price string, with no
        // separator added here.
        dataBinding.tvAmount.text = PriceFormatter.format(viewModel.currency) + viewModel.price
        trackPasscodeDialogDisplay()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_challenge_passcode
    }

    /**
     * Receives the outcome of an IVS challenge started from this screen.
     */
    override fun onChallengeResult(success: Boolean, bundle: Bundle?) {
        if (success) {
            // A SECURE_CAPTCHA scenario means the forgot flow needed a captcha; the flow is
            // retried with the captcha rid from the bundle.
            if (bundle?.getString("scenario") == "SECURE_CAPTCHA") {
                forgotSecurePasscodeCode(bundle?.getString("challenge_captcha_rid"))
            } else {
                Timber.i("navigator " + "/path/passcodeActivity")
                // Any other successful challenge opens the passcode screen, passing type, origin
                // and stage token from the bundle and the user id from the view model, with
                // request code 0.
                ARouter.getInstance().build("/path/passcodeActivity")
                    .withString("password_type", bundle?.getString("password_type"))
                    .withString("password_from", bundle?.getString("password_from"))
                    .withString("stage_token", bundle?.getString("token"))
                    .withString("user_id", viewModel.userId)
                    .navigation(this, 0)
            }
        } else {
            // A failed challenge is only logged and the screen stays open.
            Timber.i("Challenge failed")
        }
    }

    override fun initViewBinding(binding: ActivityChallengePasscodeBinding) {
        // Registers for keyboard height changes so onSoftInputChanged can resize the spacer; it is
        // unregistered in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, this)
        binding.tvForgetPasscode.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val dialogView = findViewById<View>(R.id.vc_dialog)
        // The dialog width is 300/375 of the screen width, e.g. a 1080 px wide screen gives 864
        // px.
        dialogView.layoutParams = dialogView.layoutParams.apply {
            width = ScreenUtils.getScreenWidth() * 300 / 375
        }
        binding.passcode.layoutParams = binding.passcode.layoutParams.apply {
            // The passcode field gets 266/375 of the screen width, e.g. 1080 × 266 / 375 = 766 px
            // after integer division.
            binding.passcode.setWidth(ScreenUtils.getScreenWidth() * 266 / 375)
        }

        binding.ivClose.setClickListener {
            // Closing with the X button ends the process as a failure, the same as the back
            // button.
            finishProcess(false)
        }
        binding.tvForgetPasscode.setClickListener {
            trackForgetPasswordLink()
            forgotSecurePasscodeCode()
        }
        binding.passcode.addTextChangedListener(
            PasscodeTextWatcher(binding, this)
        )
        // The pair's first value decides whether to show the popup; its second value is the
        // message text.
        viewModel.errorPopupEvent.observe(this@ChallengePasscodeActivity) { message ->
            if (message.first) {
                // Not cancelable and no close icon, so the only way out is OK, which ends the
                // process as a failure.
                CommonPopup.Builder(this)
                    .setContent(message.second)
                    .setPositiveText(ResourceUtils.getString(R.string.ok_upper))
                    .setTitle("Error")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setShowClose(false)
                    .setPositiveAction { finishProcess(false) }
                    .show(this)
            }
        }
        // If the pair's first value is true, the IVS flow starts with the path in the second value
        // and returns to this activity; otherwise the user goes straight to creating a new payment
        // password as a forgot flow.
        viewModel.navigationEvent.observe(this@ChallengePasscodeActivity) { event ->
            event?.let {
                if (event.first) {
                    IVSManager.startWithPath(
                        event.second,
                        "/path/ChallengePasscodeActivity"
                    )
                } else {
                    Timber.i("navigator " + "/path/passcodeActivity")
                    ARouter.getInstance().build("/path/passcodeActivity")
                        .withString(
                            "password_type",
                            "payment_password_create"
                        )
                        .withString(
                            "password_from",
                            "payment_password_forget"
                        )
                        .navigation(this@ChallengePasscodeActivity, 0)
                }
            }
        }
        binding.tvTitle.setText(R.string.enter_your_secure_passcode)
    }

    override fun onBackPressed() {
        finishProcess(false)
    }

    /**
     * Sends a link-click event only when an rid exists; the params map uses the rid itself as the
     * key for the trace id.
     */
    private fun trackForgetPasswordLink() {
        val rid = viewModel.rid
        if (rid != null) {
            Analytics.track(
                action = ActionOuterClass.Action.PasscodeLinkClick,
                params = mapOf(
                    rid to
                            viewModel.traceId,
                    "linkName" to "forgetPassword"
                )
            )
        }
    }

    /**
     * Records only the new passcode length, not the typed characters.
     */
    private fun trackInputChange(newPassword: String) {
        val rid = viewModel.rid
        if (rid != null) {
            Analytics.track(
                action = ActionOuterClass.Action.InputChange,
                params = mapOf(
                    rid to
                            viewModel.traceId,
                    "field" to "passcode",
                    "length" to newPassword.length.toString()
                )
            )
        }
    }

    /**
     * Logs a success or failure status with the server error code and message; nothing is sent
     * when rid is null.
     */
    private fun trackVerifyResult(success: Boolean, errorCode: String? = null, errorMessage: String? = null) {
        viewModel.rid?.let {
            Analytics.track(
                action = ActionOuterClass.Action.PasscodeVerifyResult,
                statusMessage = AnalyticsStatusMessage(
                    status = if (success) EventOuterClass.StatusMessage.Status.Success else EventOuterClass.StatusMessage.Status.Failure,
                    code = errorCode,
                    message = errorMessage
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so any setup the base class runs from that call already sees
        // whether state was restored.
        isRestored = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cancel event is recorded whenever the activity is destroyed.
        trackPasscodeDialogCancel()
        KeyboardUtils.hideSoftInput(dataBinding.passcode)
        // Undoes the registration made in initViewBinding.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The keyboard follows window focus, so it comes back after a popup or another window
        // closes and hides while focus is elsewhere.
        if (hasFocus) {
            KeyboardUtils.showSoftInput(dataBinding.passcode)
        } else {
            KeyboardUtils.hideSoftInput(dataBinding.passcode)
        }
    }

    private fun trackPasscodeDialogDisplay() {
        viewModel.rid?.let {
            Analytics.track(
                action = ActionOuterClass.Action.InputPasscodeDialogDisplay,
                params = mapOf(
                    it to
                        viewModel.traceId
                )
            )
        }
    }

    private fun trackPasscodeDialogCancel() {
        viewModel.rid?.let {
            Analytics.track(
                action = ActionOuterClass.Action.InputPasscodeDialogCancel,
                params = mapOf(
                    it to
                        viewModel.traceId
                )
            )
        }
    }

    /**
     * Connects edits in the passcode field to verification and analytics.
     */
    private class PasscodeTextWatcher(
        private val binding: ActivityChallengePasscodeBinding,
        private val activity: ChallengePasscodeActivity
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any earlier error text is hidden as soon as the user edits the field.
            binding.tvError.hide()
            s?.run {
                // Verification starts only when binding.passcode.length equals the length of the
                // changed text; every change is still tracked below, whether or not it triggers a
                // verify.
                if (binding.passcode.length == s.length) {
                    activity.passwordVerify(s.toString())
                }
                activity.trackInputChange(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Collecting the flow inside lifecycleScope ties the request to this activity's lifecycle.
     */
    private fun passwordVerify(password: String) {
        lifecycleScope.launch {
            viewModel.verifyPassword(password, viewModel.stageToken, null)
                .onStartLoading {
                    LoadingUtils.showLoading(this@ChallengePasscodeActivity)
                }.onSuccessResult {
                    LoadingUtils.hideLoading(this@ChallengePasscodeActivity)
                    KeyboardUtils.hideSoftInput(dataBinding.passcode)
                    trackVerifyResult(true)
                    // A correct passcode ends the screen with a success result.
                    finishWithSuccess(true)
                }.onErrorResult { _, code, message ->
                    LoadingUtils.hideLoading(this@ChallengePasscodeActivity)
                    trackVerifyResult(false, code, message)
                    // Error codes are handled one by one: an account block shows a blocking popup,
                    // an incorrect passcode or remaining-attempts message appears inline, a
                    // too-many-attempts block offers the reset route, and anything else shows a
                    // toast if a message exists.
                    when (code) {
                        "IVS_ACCOUNT_BLOCK" -> {
                            // The only button ends the process as a failure, because the account
                            // cannot continue here.
                            CommonPopup.Builder(this@ChallengePasscodeActivity)
                                .setContent(message ?: "")
                                .setPositiveText(ResourceUtils.getString(R.string.ok))
                                .setTitle("Error")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setShowClose(false)
                                .setPositiveAction { finishProcess(false) }
                                .show(this@ChallengePasscodeActivity)
                        }
                        "INCORRECT_PAYMENT_PASSWORD" -> {
                            showPasscodeError(message)
                        }
                        "PAYMENT_PASSWORD_INCORRECT_BLOCK" -> {
                            // The positive button leads to a passcode reset through the view
                            // model, which can then emit navigationEvent; the negative button only
                            // dismisses the popup.
                            CommonPopup.Builder(this@ChallengePasscodeActivity)
                                .setContent(message ?: "")
                                .setPositiveText(ResourceUtils.getString(com.briretia.resources.R.string.forget_passcode))
                                .setNegativeText(ResourceUtils.getString(com.briretia.resources.R.string.ok_upper))
                                .setCancelable(false)
                                .setPositiveAction {
                                    trackForgetPasswordLink()
                                    viewModel.resetPasscode()
                                }
                                .show(this@ChallengePasscodeActivity)
                        }
                        "PAYMENT_PASSWORD_INCORRECT_LEFT_TIMES" -> {
                            showPasscodeError(message)
                        }
                        else -> {
                            if (message != null) {
                                message.let { ToastUtils.showToast(it, ToastType.FAIL) }
                            }
                        }
                    }
                }.collect()
        }
    }

    /**
     * Sets the passcode field to state 2, shows the message under it and shakes the field.
     */
    fun showPasscodeError(message: String?) {
        dataBinding.passcode.setState(2)
        dataBinding.tvError.text = message
        dataBinding.tvError.show()
        shakeView()
    }

    private fun shakeView() {
        // Moves the field 12 dp right, 12 dp left, 5 dp right, 5 dp left and then back to 0, so it
        // ends where it started.
        ObjectAnimator.ofFloat(
            dataBinding.passcode,
            "translationX",
            12.dp.toFloat(),
            -12.dp.toFloat(),
            5.dp.toFloat(),
            -5.dp.toFloat(),
            0f
        ).apply {
            // The whole shake runs for 533 ms.
            duration = 533
            start()
        }
    }

    /**
     * rId is null when started from the link and holds the captcha rid when retried from
     * onChallengeResult.
     */
    private fun forgotSecurePasscodeCode(rId: String? = null) {
        lifecycleScope.launch {
            viewModel.sendSecurePasscodeForgetOtp(null, rId)
                .onSuccessResult {
                    LoadingUtils.hideLoading(this@ChallengePasscodeActivity)
                    // The second challenge depends on what the account has: DOB and IC give
                    // IVS_IC_DOB, DOB only gives IVS_DOB, IC only gives IC_NUMBER.
                    val frontBackChallengeType = if (it?.hasDob == true && it.hasIc) {
                        "IVS_IC_DOB"
                    } else if (it?.hasDob == true) {
                        "IVS_DOB"
                    } else if (it?.hasIc == true) {
                        "IC_NUMBER"
                    } else {
                        // With neither DOB nor IC, or a null result, no verification is started
                        // and the screen stays as it is.
                        return@onSuccessResult
                    }
                    // The verification runs an OTP challenge first and then the identity challenge
                    // chosen above, using the stage token from the response and the view model's
                    // security token as the original stage token.
                    val verification = SecurityVerification(
                        "APP_LOCAL_FORGET_SECURE_PASSCODE",
                        listOf(
                            SecurityChallenge(
                                "OTP",
                                emptyList()
                            ),
                            SecurityChallenge(
                                frontBackChallengeType,
                                emptyList()
                            )
                        ),
                        it.stageToken,
                        false,
                        SecurityChallengeExtra(
                            originalStageToken = viewModel.securityToken,
                            reason = null

                        )
                    )
                    // IVS returns here when it finishes, and the extras tell onChallengeResult to
                    // open secure passcode creation as a forgot flow for this user.
                    IVSManager.startWithVerification(
                        verification = verification,
                        navigationNext = "/path/ChallengePasscodeActivity",
                        extraData =
                        bundleOf(
                            "password_type" to "secure_password_create",
                            "password_from" to "secure_password_forget",
                            "user_id" to viewModel.userId
                        )
                    )
                }.onErrorResult { _, code, message ->
                    LoadingUtils.hideLoading(this@ChallengePasscodeActivity)

                    // An account verify block shows a popup whose OK finishes the activity, a
                    // captcha requirement routes to this activity's path, an unable-to-reset
                    // result shows a popup with the customer service contact, and any other code
                    // shows a toast if a message exists.
                    when (code) {
                        "ACCOUNT_VERIFY_FAIL_BLOCK" -> {
                            showCommonPopup(
                                this@ChallengePasscodeActivity,
                                "",
                                message,
                                onPositive = { finish() }
                            )
                        }
                        "NEED_CAPTCHA" -> {
                            BaseRouter.navigate("/path/ChallengePasscodeActivity")
                        }
                        "UNABLE_FORGET_PASSCODE" -> {
                            CommonPopup.Builder(this@ChallengePasscodeActivity)
                                .setContent(getString(R.string.unable_to_perform_this_action))
                                .subMessage(
                                    getString(
                                        R.string.contact_customer_service_via_x,
                                        BridgeManager.instance.config.customerService()
                                    )
                                )
                                .setPositiveText(getString(R.string.payment_method_got_it))
                                .setPositiveAction {
                                }
                                .show(this@ChallengePasscodeActivity)
                        }
                        else -> {
                            message?.run {
                                ToastUtils.showToast(this, ToastType.FAIL)
                            }
                        }
                    }
                }.onStartLoading {
                    // The loading handler is attached last here, unlike in passwordVerify; success
                    // and error both hide the same loading dialog.
                    LoadingUtils.showLoading(this@ChallengePasscodeActivity)
                }.collect()
        }
    }
}
