/*
 * Runs an email one-time-code check: on start it shows the target address and immediately requests
 * a code, then verifies whatever the pin field reports as entered. Each request, whether it
 * succeeds or fails, restarts a countdown that hides the resend control until it ends. A
 * successful verification copies the view model's token into the extras under "token" and calls
 * completeProcess(true). Blocking error codes open a popup whose only exit calls
 * completeProcess(false).
 */
package com.briretia.paylater.challenge

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.blankj.utilcode.util.KeyboardUtils
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.setThrottleClickListener as clickWithDebounce
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.gone
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.core.view.CommonPopup
import app.paylater.binding.ActivityVerifyEmailBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page

@Route(path = "/path/ivs/ChallengeEmailOTPActivity")
class ChallengeEmailOTPActivity : BaseBindingActivity<ActivityVerifyEmailBinding>() {
    /**
     * Token passed in by the caller under "token", read once on first use; it is sent with each
     * code request.
     */
    private val optToken by lazy {
        extras.getString("token", "")
    }
    /**
     * Resolved in three steps: the "email" extra, then the view model's stored email, then the
     * "arg_email" extra. For example, an empty "email" with a null model email falls through to
     * "arg_email".
     */
    private val email by lazy {
        extras.getString("email", "").let {
            if (it.isNullOrEmpty()) {
                emailOptModel.getEmail()
            } else {
                it
            }
        }.let {
            if (it.isNullOrEmpty()) {
                extras.getString("arg_email", "")
            } else {
                it
            }
        }
    }

    /**
     * Scoped to this activity through viewModels(), so it is created on first access and kept
     * across configuration changes.
     */
    val emailOptModel: EmailOptModel by viewModels()

    /**
     * Collecting the countdown flow is what runs it. onStart swaps the resend container for the
     * countdown text, onFinish swaps them back, and each tick writes the resend label, the tick
     * value and the unit inside parentheses.
     */
    @SuppressLint("SetTextI18n")
    private fun beginCountDownTimer() {
        lifecycleScope.launch {
            emailOptModel.countdown(
                onStart = {
                    dataBinding.tvEmailVerifyCountdown.visible()
                    (dataBinding.tvEmailVerifyResend.parent as View).gone()
                },
                onTick = { dataBinding.tvEmailVerifyCountdown.text = getString(R.string.resend) + " ($it" + getString(R.string.resend_unit) + ")" },
                onFinish = {
                    dataBinding.tvEmailVerifyCountdown.gone()
                    (dataBinding.tvEmailVerifyResend.parent as View).visible()
                }
            ).collect()
        }
    }

    /**
     * Loading is hidden and the countdown restarts in onCompletion, so both happen after success
     * and after failure. Failures only show a generic error toast.
     */
    private fun sendOpt() {
        lifecycleScope.launch(Dispatchers.Main) {
            emailOptModel.sendEmailOpt(optToken ?: "")
                .onLoading { LoadingUtils.showLoading(this@ChallengeEmailOTPActivity); delay(500L) }
                .onCompletion {
                    beginCountDownTimer()
                    LoadingUtils.hideLoading(this@ChallengeEmailOTPActivity)
                }.onError { _, _, _ ->
                    ToastUtils.showToast(getString(R.string.otp_common_error), ToastType.FAIL)
                }.collect()
        }
    }

    /**
     * The pin field passes the code here.
     */
    private fun verifyOpt(code: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            emailOptModel.verifyOpt(code)
                .onLoading { LoadingUtils.showLoading(this@ChallengeEmailOTPActivity); delay(500L) }
                .onSuccess {
                    Analytics.track(
                        action = ActionOuterClass.Action.EmailOtpVerifyResult,
                        statusMessage = AnalyticsStatusMessage(status = EventOuterClass.StatusMessage.Status.Success)
                    )
                    ToastUtils.showToast(getString(R.string.email_address_verified), ToastType.SUC)
                    // The token is stored in the extras before completeProcess(true) runs, so it
                    // is already set when the process is completed.
                    extras.putString("token", emailOptModel.token)
                    completeProcess(true)
                }.onError { _, code: String?, error: String? ->
                    Analytics.track(
                        action = ActionOuterClass.Action.EmailOtpVerifyResult,
                        statusMessage = AnalyticsStatusMessage(status = EventOuterClass.StatusMessage.Status.Success, message = error)
                    )
                    // These two server codes end the challenge through a popup carrying the server
                    // message. Any other code shows the message as a toast, and a null message
                    // shows nothing.
                    when (code) {
                        "IVS_ACCOUNT_BLOCK", "IMPROPER_OPERATION" -> error?.showExceedMaxTry()
                        else -> error?.let { ToastUtils.showToast(it, ToastType.FAIL) }
                    }
                }.onCompletion {
                    // Runs whatever the outcome, so the loader opened in onLoading is always
                    // closed.
                    LoadingUtils.hideLoading(this@ChallengeEmailOTPActivity)
                }.collect()
        }
    }

    /**
     * The popup cannot be cancelled, dismissed by an outside touch or closed, so its positive
     * button is the only way to leave it.
     */
    private fun String.showExceedMaxTry() {
        CommonPopup.Builder(this@ChallengeEmailOTPActivity)
            .setContent(this)
            .setPositiveText(getResString(R.string.ok))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setShowClose(false)
            .setTrackName("ExceedMaxTry").setPositiveAction {
                completeProcess(false)
            }
            .show(this@ChallengeEmailOTPActivity)
    }

    /**
     * On API 23 and above the light-status-bar flag gives dark status icons. Older versions get
     * only the layout-stable flag. The status bar is made transparent on top of the immersive
     * setting.
     */
    override fun configureWindow(bundle: Bundle?): Boolean {
        setImmersiveStatusBar(true)
        // Dark status bar content where the platform supports it
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView?.let {
            it.systemUiVisibility = flag
        }
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override val analyticsPage: AnalyticsPage
        get() = AnalyticsPage(Page.PageName.EmailCodeVerification, null)

    /**
     * Injection runs first, then the view model is touched so it exists before email reads from
     * it. The first code is sent as soon as the screen has data.
     */
    override fun initData() {
        ARouter.getInstance().inject(this@ChallengeEmailOTPActivity)
        emailOptModel
        dataBinding.tvEmailVerifyEmail.text = email
        sendOpt()
    }

    override fun getLayoutId(): Int = R.layout.activity_verify_email

    /**
     * Wires the input listeners and sets the starting visibility.
     */
    override fun initViewBinding(binding: ActivityVerifyEmailBinding) {
        binding.toolbar.setBackClickListener {
            onBackPressed()
        }
        binding.tvEmailVerifyResend.clickWithDebounce {
            Analytics.track(
                action = ActionOuterClass.Action.ResendEmailClick
            )
            sendOpt()
        }
        // The switch link is shown only when another verification method is available.
        binding.tvEmailVerifySwitch.visibleOrGone(hasOtherVerifyMethod())
        binding.tvEmailVerifySwitch.clickWithDebounce {
            Analytics.track(
                action = ActionOuterClass.Action.OtherMethodClick
            )
            switchVerifyMethod()
        }
        binding.peeEmailVerifyCode.setOnPinEnteredListener {
            verifyOpt(it)
        }
        // The keyboard follows the pin field's focus.
        binding.peeEmailVerifyCode.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                KeyboardUtils.showSoftInput(binding.peeEmailVerifyCode)
            } else {
                KeyboardUtils.hideSoftInput(view)
            }
        }
        // Both the countdown and the resend container stay hidden until the first countdown
        // starts.
        dataBinding.tvEmailVerifyCountdown.gone()
        (dataBinding.tvEmailVerifyResend.parent as View).gone()
    }

    /**
     * Each time the window regains focus, the pin field asks for focus after 100 ms. Through the
     * focus listener above, this brings the keyboard back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            return
        }
        dataBinding.peeEmailVerifyCode.also {
            it.postDelayed(
                { it.requestFocus() },
                100L
            )
        }
    }
}
