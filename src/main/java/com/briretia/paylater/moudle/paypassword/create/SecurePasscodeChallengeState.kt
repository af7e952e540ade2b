/*
 * Runs the secure-passcode step of the passcode activity: it restyles the shared layout, sends the
 * typed passcode for verification, and offers a forgot-passcode path. A completed input goes to
 * the view model with the cached session token. On success, the returned token goes into the flow
 * bundle and the flow engine advances; on failure, the response code picks a popup, a toast or a
 * step back. The forgot path requests an OTP, turns the response flags into a second challenge,
 * and hands both challenges to IVSManager. A bundle with the SECURE_CAPTCHA scenario re-runs that
 * request with the captcha rid.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.mvvm.base.navigate
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.SecurityChallenge
import com.briretia.core.network.data.SecurityChallengeExtra
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.network.vo.onError as onFailure
import kotlinx.coroutines.flow.onStart
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.getString
import com.briretia.core.utils.setThrottleClickListener as throttleClick
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import com.blankj.utilcode.util.KeyboardUtils
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * All coroutines run on the given lifecycle scope, so they are cancelled with the activity's
 * lifecycle.
 */
class SecurePasscodeChallengeState(
    activity: PasscodeActivity,
    lifecycleScope: LifecycleCoroutineScope,
    passwordBinding: PasscodeBinding,
    passwordViewModel: PasswordViewModel,
    passwordType: String?
) : BasePasscodeState(activity, lifecycleScope, passwordBinding, passwordViewModel, passwordType) {

    /**
     * Requests the forget-passcode OTP, optionally with a captcha rid, then starts verification or
     * reports the error. Loading is shown when collection starts and hidden in both outcome
     * branches.
     */
    private fun forgotPasscodeCode(rid: String? = null) {
        lifecycleScope.launch {
            passwordViewModel
                .sendSecurePasscodeForgetOtp(
                    if (mobileNumber.isNullOrBlank()) null else {
                        // A null or blank number is sent as null; otherwise the configured calling
                        // code is prefixed directly, with no separator.
                        BridgeManager.instance.config.callingCode + mobileNumber
                    },
                    rid
                )
                .onSuccess {
                    LoadingUtils.hideLoading(activity)
                    // The response flags choose the second challenge: both give IVS_IC_DOB, only
                    // hasDob gives IVS_DOB, only hasIc gives IC_NUMBER. For example, hasDob=false
                    // with hasIc=true yields IC_NUMBER.
                    val verifyType = if (it != null && it.hasDob && it.hasIc) {
                        "IVS_IC_DOB"
                    } else if (it?.hasDob == true) {
                        "IVS_DOB"
                    } else if (it?.hasIc == true) {
                        "IC_NUMBER"
                    } else {
                        null
                    }
                    // With a null response or neither flag set, nothing happens after the loading
                    // is hidden. This also makes the it!! below hold, because every non-null
                    // verifyType needed a non-null response.
                    verifyType ?: return@onSuccess
                    // OTP always comes first, then the chosen challenge. The stage token comes
                    // from the response, and the view model's verify token goes in the extra.
                    val scenario = SecurityVerification(
                        scenario = "APP_LOCAL_FORGET_SECURE_PASSCODE",
                        challenges = arrayListOf(
                            SecurityChallenge("OTP", emptyList()),
                            SecurityChallenge(verifyType, emptyList()),
                        ),
                        it!!.stageToken,
                        isNative = false,
                        securityChallengeExtra = SecurityChallengeExtra(
                            passwordViewModel.verifyToken,
                            null
                        )
                    )
                    // The extras mark the returning passcode screen as a create run reached from
                    // the forget flow, and carry the user id and entered mobile number.
                    IVSManager.startWithVerification(
                        scenario,
                        "/path/passcodeActivity",
                        extraData = bundleOf(
                            "password_type" to "secure_password_create",
                            "password_from" to "secure_password_forget",
                            "user_id" to userId,
                            "user_input_mobileNumber" to mobileNumber,
                        )
                    )
                }
                .onFailure { _, error, msg ->
                    LoadingUtils.hideLoading(activity)
                    // Each handled code returns early, so the toast below appears only for other
                    // codes.
                    when (error) {
                        "NEED_CAPTCHA" -> {
                            // When a captcha is needed, handleBundle re-sends this request once a
                            // bundle with scenario SECURE_CAPTCHA and a captcha rid arrives.
                            navigate("/path/passcodeActivity")
                            return@onFailure
                        }

                        "UNABLE_FORGET_PASSCODE" -> {
                            // This popup names the configured support contact, and its button has
                            // an empty action.
                            CommonPopup.Builder(activity)
                                .setTitle(activity.getString(R.string.unable_to_perform_this_action))
                                .setContent(
                                    activity.getString(
                                        R.string.contact_customer_service_via_x,
                                        BridgeManager.instance.config.supportContact
                                    )
                                )
                                .setPositiveText(activity.getString(R.string.payment_method_got_it))
                                .setPositiveAction { }
                                .show(activity)
                            return@onFailure
                        }

                        "ACCOUNT_VERIFY_FAIL_BLOCK" -> {
                            // Shows the server message in a popup with an empty title.
                            showCommonPopup(
                                activity,
                                "",
                                msg
                            )
                            return@onFailure
                        }
                    }
                    // For any other error code, a null message shows nothing.
                    if (msg != null) {
                        ToastUtils.showToast(msg, ToastType.FAIL)
                    }
                }
                .onStart { LoadingUtils.showLoading(activity) }
                .collect()
        }
    }

    /**
     * Switches the shared layout to the secure variant: the secure header replaces the normal one,
     * the bottom hint and extra action are hidden, and the forgot link is wired up.
     */
    override fun setUI() {
        binding.tvTitle.text = getString(R.string.enter_your_secure_passcode)
        // The title shrinks in 1dp steps between 10dp and 24dp to fit its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvTitle,
            10,
            24,
            1,
            TypedValue.COMPLEX_UNIT_DIP
        )
        // The subtitle wording depends on isUpgrade.
        binding.tvSubtitle.text = getString(
            if (isUpgrade) {
                R.string.upgraded_your_pay_later_payment_passcode
            } else {
                R.string.to_better_protect_your_account_6_digi_passcode
            }
        )
        binding.normalHeader.visibility = View.GONE
        binding.secureHeader.visibility = View.VISIBLE
        binding.bottomHint.visibility = View.GONE
        binding.extraAction.visibility = View.GONE
        (binding.tvForgotPasscode.layoutParams as ConstraintLayout.LayoutParams).run {
            e = 0
            binding.tvForgotPasscode.layoutParams = this
        }

        // The throttled listener keeps rapid taps from firing several OTP requests.
        binding.tvForgotPasscode.throttleClick {
            forgotPasscodeCode()
        }
    }

    /**
     * Nothing is loaded up front; requests start from input, the forgot link or handleBundle.
     */
    override fun initData() {

    }

    /**
     * Only the SECURE_CAPTCHA scenario is acted on. A null bundle, a missing scenario or any other
     * value is ignored, and isNew is not read.
     */
    override fun handleBundle(isNew: Boolean, bundle: Bundle?) {
        when (bundle?.getString("scenario")) {
            "SECURE_CAPTCHA" -> {
                forgotPasscodeCode(
                    rid = bundle?.getString("challenge_captcha_rid")
                )
            }
        }
    }

    override fun onInputComplete() {
        // The text is read before launching, so clearing the field in the callbacks cannot change
        // what is sent.
        val str = binding.etPasscode.text.toString()
        lifecycleScope.launch {
            // The cached session token is sent together with the passcode and passwordType.
            val token = CacheManager.getInstance().token
            passwordViewModel.verifyPasscode(str, passwordType, token).onStart {
                LoadingUtils.showLoading(activity)
            }.onSuccess { reponse ->
                LoadingUtils.hideLoading(activity)
                KeyboardUtils.hideSoftInput(binding.etPasscode)
                binding.etPasscode.setText("")
                // This token comes from the verification response and shadows the cached one; a
                // null value is stored as null. If flowEngine is null, nothing is stored or
                // advanced.
                val token = reponse?.token
                flowEngine?.getFlowBundle()?.putString("token", token)
                // The flow advances only after the token is in the flow bundle.
                flowEngine?.proceed(true)
            }.onFailure { _, respCode, message ->
                LoadingUtils.hideLoading(activity)
                // The field is cleared on every failure, so re-entry starts from empty.
                binding.etPasscode.setText("")
                when (respCode) {
                    "PAYMENT_PASSWORD_INCORRECT_BLOCK" -> {
                        // This popup cannot be cancelled and offers forgot-passcode as its
                        // positive action.
                        CommonPopup.Builder(activity)
                            .setTitle(message ?: "")
                            .setPositiveText(getString(com.briretia.resources.R.string.forget_passcode))
                            .setNegativeText(getString(com.briretia.resources.R.string.ok_upper))
                            .setCancelable(false)
                            .setPositiveAction {
                                forgotPasscodeCode()
                            }
                            .show(activity)
                        return@onFailure
                    }

                    "PAYMENT_PASSWORD_INCORRECT_LEFT_TIMES", "PAYMENT_PASSWORD_INCORRECT_LEFT_TIMES_SINGULAR", "INCORRECT_PAYMENT_PASSWORD" -> {
                        // With no message, nothing is shown, and the fallback toast is still
                        // skipped.
                        message?.let {
                            showCommonPopup(
                                activity = activity,
                                title = "",
                                content = it
                            ) { }
                        }
                        return@onFailure
                    }

                    "IVS_ACCOUNT_BLOCK" -> {
                        // This error popup cannot be closed by back, an outside touch or a close
                        // button; its only button moves the flow back.
                        CommonPopup.Builder(activity)
                            .setTitle(message ?: "")
                            .setPositiveText(getString(R.string.ok))
                            .type("Error")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setShowClose(false)
                            .setPositiveAction {
                                flowEngine?.goBack(false)
                            }
                            .show(activity)
                        return@onFailure
                    }
                }

                // Any other code falls through to a failure toast when a message is present.
                message?.let {
                    ToastUtils.showToast(
                        it,
                        ToastType.FAIL
                    )
                }
            }.collect()
        }
    }
}
