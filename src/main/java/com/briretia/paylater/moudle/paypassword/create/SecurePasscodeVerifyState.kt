/*
 * Runs the "enter secure passcode" step of a passcode screen. It configures the verify-mode UI,
 * then submits the typed passcode as a login. On success it loads the user profile and leaves
 * either for a biometrics-enable screen or the main screen. The user can instead ask for an SMS
 * login OTP, or start a forgot-passcode flow that builds an OTP-plus-identity challenge for
 * IVSManager. When the server answers NEED_CAPTCHA, the passcode activity is reopened with a
 * "challengeForm" extra. onLoadData reads that extra to resume the same request with a captcha
 * rid. The login response kept in loginResponse feeds the post-login flags when onLoadData takes
 * its default branch.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import biometric.IBiometricService
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.Navigator
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.SecurityChallenge
import com.briretia.core.network.data.SecurityChallengeExtra
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import com.briretia.paylater.service.message.FirebaseToken
import com.blankj.utilcode.util.Utils
import com.moe.pushlibrary.MoEHelper
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber

/**
 * Every extra collaborator is optional and reached through "?.", so a missing one just skips its
 * step. For example, a null biometricHelper makes both biometric checks false, and a null
 * firebaseToken skips the token upload.
 */
class SecurePasscodeVerifyState(
    activity: PasscodeActivity,
    lifecycleScope: LifecycleCoroutineScope,
    passwordBinding: PasscodeBinding,
    passwordViewModel: PasswordViewModel,
    entrySourcePageName: String? = null,
    val deviceInfoService: DeviceInfoService? = null,
    val firebaseToken: FirebaseToken? = null,
    private val globalConfigUtil: GlobalConfigUtil? = null,
    val analyticsService: AppsFlyerService? = null,
    private val biometricHelper: IBiometricService? = null,
) :
    BasePasscodeState(activity, lifecycleScope, passwordBinding, passwordViewModel, entrySourcePageName) {
    /**
     * Set only by a successful passcode login in onInputComplete. Until then it is null, so
     * onLoadData's default branch passes false for both the first-login and biometrics flags.
     */
    private var loginResponse: LoginWith2FAResponse? = null
    override fun setUI() {
        binding.tvTitle.text = ResourceUtils.getString(R.string.enter_your_secure_passcode)
        // Lets the title shrink uniformly from 24dp down to 10dp in 1dp steps so long translations
        // still fit on one line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvTitle, 10, 24, 1,
            TypedValue.COMPLEX_UNIT_DIP
        )
        // The subtitle depends on whether this passcode is replacing a payment passcode or is
        // being introduced as a new 6-digit passcode.
        if (isUserPaymentPasscode) {
            binding.tvSubtitle.text = ResourceUtils.getString(R.string.upgraded_your_pay_later_payment_passcode)
        } else {
            binding.tvSubtitle.text = ResourceUtils.getString(R.string.to_better_protect_your_account_6_digi_passcode)
        }
        binding.createPasscodeOptions.visibility = View.GONE
        binding.verifyPasscodeOptions.visibility = View.VISIBLE
        // Throttled listeners stop a quick double tap from sending two OTP or forgot-passcode
        // requests.
        binding.tvUseSmsOtp.setThrottleClickListener {
            Analytics.track(ActionOuterClass.Action.UseSMSOTPClick)
            showOTPVerifyPage()
        }
        binding.tvForgotPasscode.setThrottleClickListener {//设置忘记支付密码点击监听
            Analytics.track(ActionOuterClass.Action.ForgotPasscodeClick)
            forgotPasscodeCode()
        }
        // When forgot is disabled, the SMS OTP option and its divider are hidden. The forgot link
        // is then pinned to the parent's left edge (0 is ConstraintLayout's parent id), so it does
        // not hang from a gone view.
        if (!isForgotEnabled) {
            binding.tvUseSmsOtp.visibility = View.GONE
            binding.otpDivider.visibility = View.GONE
            val param = binding.tvForgotPasscode.layoutParams as ConstraintLayout.LayoutParams
            param.leftToLeft = 0
            binding.tvForgotPasscode.layoutParams = param
        }
        // In the extra-login-verification flow, back is hidden and a close button is shown
        // instead. Close ends the activity with result code 103.
        if (isNeedMoreLoginVerify) {
            binding.ivBack.visibility = View.INVISIBLE
            binding.ivClose.visibility = View.VISIBLE
            binding.ivClose.setOnClickListener(::onCloseClick)
        }
    }

    override fun onDestroy() {
    }

    /**
     * Chooses what to run from the launch bundle. "send_otp" resends the login OTP and
     * "forget_otp" restarts forgot-passcode, both with the captcha rid if present. A null bundle
     * or any other value runs the post-login fetch with flags from loginResponse.
     */
    override fun onLoadData(isNotFirstLoad: Boolean, bundle: Bundle?) {
        val challengeCaptchaRid = bundle?.getString("challenge_captcha_rid")
        when (bundle?.getString("challengeForm")) {
            "send_otp" -> showOTPVerifyPage(isNeedMoreLoginVerify, challengeCaptchaRid)
            "forget_otp" -> forgotPasscodeCode(challengeCaptchaRid)
            else -> fetchUserInfoAndGlobalConfig(loginResponse?.isFirstLogin == "True", loginResponse?.canEnableDeviceBio == true)
        }
    }

    /**
     * Fires once the passcode field is full and sends the passcode, phone, marketing consent,
     * biometric capability and user id to the login call. The result is handled through the flow's
     * loading, success and error callbacks.
     */
    override fun onInputComplete() {
        lifecycleScope.launch {
            // True only when a helper exists, biometrics are available for this activity, and the
            // helper reports them enabled. The && means isEnabled is asked only after availability
            // passes.
            val canUseDeviceBio = biometricHelper?.isAvailable(activity) == true && biometricHelper.isEnabled()
            // A blank phone number is sent as an empty string. Otherwise the configured calling
            // code is prefixed, e.g. code 60 with number 123456789 gives 60123456789.
            passwordViewModel.loginWithSecurePasscode(
                if (phoneNumber.isNullOrBlank()) "" else BridgeManager.instance.config.callingCode + phoneNumber,
                binding.etPasscode.text.toString(),
                marketingConsent,
                canUseDeviceBio,
                userId
            )
                .onLoading {
                    LoadingUtils.showLoading(activity)
                }
                .onSuccess { response ->
                    this@SecurePasscodeVerifyState.loginResponse = response
                    LoadingUtils.hideLoading(activity)
                    Analytics.track(
                        ActionOuterClass.Action.SecurePasscodeVerifyResult,
                        statusMessage = AnalyticsStatusMessage(
                            EventOuterClass.StatusMessage.Status.Success
                        )
                    )
                    // The comparison must come before the cache write. If the logged-in user id
                    // differs from the cached one, biometrics are re-enabled for the new user, and
                    // only then is the cache overwritten.
                    response?.userId?.let { newUserId ->
                        if (CacheManager.getInstance().userId != newUserId) {
                            biometricHelper?.enable()
                        }
                        CacheManager.getInstance().userId = newUserId
                    }
                    // Only the exact string "True" counts as a first login; "true" or null give
                    // false.
                    val isFirstLogin = "True" == response?.isFirstLogin
                    fetchUserInfoAndGlobalConfig(isFirstLogin, response?.canEnableDeviceBio == true)
                }
                .onError { e, code, msg ->
                    LoadingUtils.hideLoading(activity)
                    Analytics.track(
                        ActionOuterClass.Action.SecurePasscodeVerifyResult,
                        statusMessage = AnalyticsStatusMessage(
                            EventOuterClass.StatusMessage.Status.Failure, msg,
                            code
                        )
                    )
                    // Clearing the field on every failure makes the user type the whole passcode
                    // again.
                    binding.etPasscode.setText("")

                    // NEED_SMS_OTP_AUTH moves straight to the OTP page as an extra-verification
                    // step. LOGIN_FAILED_BLOCK shows a popup, and any other error with a message
                    // shows it inline.
                    if (code == "NEED_SMS_OTP_AUTH") {
                        showOTPVerifyPage(true)
                    } else if (code == "LOGIN_FAILED_BLOCK") {
                        // The block popup appears only when a message came back; its confirm
                        // button does nothing beyond closing it.
                        msg?.let {
                            showCommonPopup(
                                activity, "", msg, onPositive = {
                                },
                            )
                        }
                    } else if (msg != null) {
                        showError(msg)
                    }
                }
                .collect()
        }
    }

    /**
     * Post-login step: fetches the user profile, registers push and attribution ids, reports
     * device info, then leaves the passcode screen. The collection runs on the IO dispatcher.
     */
    private fun fetchUserInfoAndGlobalConfig(
        isFirstLogin: Boolean,
        canEnableBiometrics: Boolean
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            passwordViewModel.fetchUserInfo()
                .onSuccess {
                    LoadingUtils.hideLoading()
                    firebaseToken?.uploadToken()
                    // The Register_Success attribution event is sent only for a first login.
                    if (isFirstLogin) {
                        analyticsService?.trackEvent(
                            Utils.getApp(),
                            "Register_Success"
                        )
                    }
                    // The push SDK gets the user id as its unique id, plus advertising id and uuid
                    // attributes, so messages can target this user and device.
                    it?.userId?.let { userId ->
                        MoEHelper.getInstance(Utils.getApp()).setUniqueId(userId)
                    }
                    MoEHelper.getInstance(Utils.getApp()).setUserAttribute("adid", DeviceUtils.getAdvertisingId())
                    MoEHelper.getInstance(Utils.getApp()).setUserAttribute("uuid", DeviceUtils.getUuid())
                    // Device info is reported under the register scene for a first login,
                    // otherwise under the login scene.
                    deviceInfoService?.reportDeviceInfo(
                        if (isFirstLogin) DeviceInfoService.SCENE_REGISTER else DeviceInfoService.SCENE_LOGIN
                    )

                    // The biometrics-enable screen is chosen only when the device supports
                    // biometrics and the login response allowed enabling them. Otherwise the main
                    // screen opens.
                    val biometricAvalilable = biometricHelper?.isAvailable(activity) == true
                    if (biometricAvalilable && canEnableBiometrics) {
                        // CLEAR_TASK with NEW_TASK replaces the whole back stack, so back cannot
                        // return to the passcode screen. The deep link and entry source are
                        // forwarded so the next screen can continue the original navigation.
                        ARouter.getInstance()
                            .build("/path/biometrics_enable_activity")
                            .withString("deepLink", activity.intent?.getStringExtra("deepLink"))
                            .withString(
                                "EntrySourcePageName",
                                activity.intent?.getStringExtra("EntrySourcePageName")
                            )
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(activity)
                        activity.setResult(1)
                        activity.finish()
                    } else {
                        Timber.i("navigator /path/main")
                        ARouter.getInstance()
                            .build("/path/main")
                            .withString("deepLink", activity.intent?.getStringExtra("deepLink"))
                            .withString(
                                "EntrySourcePageName",
                                activity.intent?.getStringExtra("EntrySourcePageName")
                            )
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(activity)
                        activity.setResult(1)
                        activity.finish()
                        // The login-success toast is shown only on the main-screen route, not when
                        // going to biometric setup.
                        ToastUtils.showToast(R.string.login_success, ToastType.SUC)
                    }
                }
                .onError { e, code, msg ->
                    LoadingUtils.hideLoading()
                    // A BANNED_USER http error shows nothing here. Any other http error or
                    // non-http error toasts its message when one exists.
                    when {
                        e != null && e is AtomeHttpException -> {
                            when (e.meta.code) {
                                "BANNED_USER" -> {
                                }
                                else -> msg?.let { ToastUtils.showToast(it, ToastType.FAIL) }
                            }
                        }
                        msg != null -> {
                            ToastUtils.showToast(msg, ToastType.FAIL)
                        }
                    }
                }
                .collect()
        }
    }

    /**
     * Result code 103 lets the caller tell a user close apart from the result 1 set after a
     * successful login.
     */
    private fun onCloseClick(view: View) {// 关闭当前页
        activity.setResult(103)
        activity.finish()
    }

    /**
     * Requests a login OTP, optionally with a captcha rid. On success it opens the OTP page
     * (request code 1) with the phone, consent, passcode type, deep link and a flag to restart the
     * countdown, then finishes. Errors go to handleOtpError.
     */
    private fun showOTPVerifyPage(fromNeedMoreLoginVerify: Boolean = false, rid: String? = null,) {
        lifecycleScope.launch {
            passwordViewModel.sendLoginOtp(
                if (phoneNumber.isNullOrBlank()) "" else BridgeManager.instance.config.callingCode + phoneNumber,
                rid
            ).onSuccess {
                LoadingUtils.hideLoading(activity)
                ARouter.getInstance()
                    .build(
                        "/path/otpVerifyActivityPath"
                    )
                    .withString("phone_number", phoneNumber)
                    .withBoolean("marketing_consent_data", marketingConsent)
                    .withBoolean(
                        "user_payment_passcode",
                        isUserPaymentPasscode
                    )
                    .withString("deepLink", activity.intent?.getStringExtra("deepLink"))
                    .withString(
                        "EntrySourcePageName",
                        activity.intent?.getStringExtra("EntrySourcePageName")
                    )
                    .withBoolean("need_restart_countdown", true)
                    .withBoolean("from_need_more_login_verify", fromNeedMoreLoginVerify)
                    .navigation(activity, 1)

                // Finishing here means the OTP page replaces this screen instead of stacking on
                // it.
                activity.finish()
            }.onError { e, code, msg ->
                LoadingUtils.hideLoading(activity)
                handleOtpError(e, msg, fromNeedMoreLoginVerify)
            }.onLoading {
                LoadingUtils.showLoading(activity)
            }.collect()
        }
    }

    /**
     * Does nothing when no throwable is given. Http errors are routed by their meta code, and
     * other errors toast their message if any.
     */
    private fun handleOtpError(e: Throwable?, msg: String?, isNeedMoreLoginVerify: Boolean) {
        if (e != null) {
            var needFinish = false;
            if (e is AtomeHttpException) {
                when (e.meta.code) {
                    "LOGIN_FAILED_BLOCK" -> {
                        // The block popup appears only with a non-blank message, and confirming it
                        // closes the activity.
                        if (!msg.isNullOrBlank()){
                            showCommonPopup(
                                activity, msg, onPositive = {
                                    activity.finish()
                                },
                            )
                        }
                    }
                    "BANNED_USER" -> {
                    }
                    "NEED_CAPTCHA" ->
                        Navigator.navigate(
                            "/path/passcodeActivity", Bundle().apply {
                                // NEED_CAPTCHA reopens the passcode activity with challengeForm
                                // "send_otp". Its onLoadData then calls showOTPVerifyPage again
                                // with the captcha rid and this same extra-verification flag.
                                putBoolean("from_need_more_login_verify", isNeedMoreLoginVerify)
                                putString("user_input_mobileNumber", phoneNumber)
                                putString("challengeForm", "send_otp")
                            }
                        )

                    "INACTIVE_USER", "INVALID_MOBILE_INPUT" -> {
                        // Inactive users and invalid numbers cannot continue, so after the toast
                        // the flow backs out. A blank message falls back to the generic OTP error
                        // text.
                        needFinish = true
                        if (msg.isNullOrBlank()){
                            ToastUtils.showToast(activity.getString(R.string.otp_common_error), ToastType.FAIL)
                        }else{
                            ToastUtils.showToast(msg, ToastType.FAIL)
                        }
                    }
                    else -> {
                        if (msg.isNullOrBlank()){
                            ToastUtils.showToast(activity.getString(R.string.otp_common_error), ToastType.FAIL)
                        }else{
                            ToastUtils.showToast(msg, ToastType.FAIL)
                        }
                    }
                }
            } else if (msg != null) {
                ToastUtils.showToast(msg, ToastType.FAIL)
            }
            // Runs after any toast so the message is shown before leaving.
            if (needFinish) {
                // 部分报错需要退出当前流程
                activity.onBackPressed()
            }
        }
    }

    /**
     * Asks for a forgot-passcode OTP. Unlike the login paths, a blank phone number is sent as
     * null, not an empty string.
     */
    private fun forgotPasscodeCode(rid: String? = null) {
        lifecycleScope.launch {
            passwordViewModel.sendForgetPasscodeOtp(
                if (phoneNumber.isNullOrBlank()) null else BridgeManager.instance.config.callingCode + phoneNumber,
                rid
            ).onSuccess { response ->
                LoadingUtils.hideLoading(activity)
                // Picks the identity check from what the account has on file. DOB and IC give
                // IVS_IC_DOB, DOB alone gives IVS_DOB, and IC alone gives IC_NUMBER. With neither,
                // the callback returns and nothing more happens after the loading is hidden.
                val challenge = if (response?.hasDob == true && response.hasIc == true) {
                    "IVS_IC_DOB"
                } else if (response?.hasDob == true) {
                    "IVS_DOB"
                } else if (response?.hasIc == true) {
                    "IC_NUMBER"
                } else {
                    return@onSuccess
                }
                // The verification pairs an OTP challenge with the chosen identity challenge. It
                // is tied to the server's stage token and tagged with the local forget-passcode
                // scene.
                val security = SecurityVerification(
                    "APP_LOCAL_FORGET_SECURE_PASSCODE",
                    listOf(
                        SecurityChallenge("OTP", emptyList()),
                        SecurityChallenge(challenge, emptyList())
                    ),
                    response.stageToken,
                    false,
                    SecurityChallengeExtra(
                        if (phoneNumber.isNullOrBlank()) "" else BridgeManager.instance.config.callingCode + phoneNumber,
                        null
                    ),
                )
                // Once verification passes, the passcode activity opens in create mode marked as
                // coming from forget, so a new secure passcode can be set for this user and phone.
                IVSManager.startWithVerification(
                    verification = security,
                    navigationNext = "/path/passcodeActivity",
                    extraData = bundleOf(
                        "password_type" to "secure_password_create",
                        "password_from" to "secure_password_forget",
                        "user_id" to userId,
                        "user_input_mobileNumber" to phoneNumber,
                    ),
                )
            }.onError { e, code, msg ->
                LoadingUtils.hideLoading(activity)
                // A verify-fail block shows the server message in a popup. UNABLE_FORGET_PASSCODE
                // points the user to customer service, and NEED_CAPTCHA reopens the passcode
                // activity to retry via "forget_otp". Other messages are toasted.
                when (code) {
                    "ACCOUNT_VERIFY_FAIL_BLOCK" -> {
                        showCommonPopup(activity, "", msg)
                    }

                    "UNABLE_FORGET_PASSCODE" -> {
                        // The popup names the configured customer service number; its button only
                        // dismisses.
                        CommonPopup.Builder(activity)
                            .setTitle(activity.getString(R.string.unable_to_perform_this_action))
                            .setContent(
                                activity.getString(
                                    R.string.contact_customer_service_via_x,
                                    BridgeManager.instance.config.customerServiceNumber
                                )
                            )
                            .setPositiveText(activity.getString(R.string.payment_method_got_it))
                            .setOnClick {
                            }
                            .show(activity)
                    }

                    "NEED_CAPTCHA" ->
                        Navigator.navigate(
                            "/path/passcodeActivity", bundleOf(
                                "challengeForm" to "forget_otp",
                                "user_input_mobileNumber" to phoneNumber
                            )
                        )

                    else -> msg?.let { ToastUtils.showToast(it, ToastType.FAIL) }
                }
            }.onLoading {
                LoadingUtils.showLoading(activity)
            }.collect()
        }
    }

    companion object
}
