/*
 * Drives the one-time-code step of phone login. The entered code goes to the activity-scoped
 * VerifyViewModel, and the result decides where the user goes next: passcode creation, passcode
 * verification, or a user-info fetch that ends on the biometrics-enable screen or the main screen.
 * Resend and call-me requests go through sendOtp, which restarts the countdown on success and
 * hands failures to handleOtpError. A captcha or passcode result comes back through the fragment
 * result listener in observeData and resumes the same flow. A shared countdown flow switches
 * between the resend controls and the timer text.
 */
package com.briretia.paylater.moudle.login.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import biometric.IBiometricService
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseBindingFragment
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserInfo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onError as doOnFailed
import com.briretia.core.network.vo.onError as doOnFailedWithData
import com.briretia.core.network.vo.onLoading as doOnLoading
import com.briretia.core.network.vo.onSuccess as doOnSuccess
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.gone
import com.briretia.core.utils.visible
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.login.ui.viewmodel.VerifyViewModel
import com.briretia.paylater.moudle.login.utils.LoginOTPCountDownTimer
import com.briretia.paylater.service.message.FirebaseToken
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.internal.LinkedTreeMap
import com.moe.pushlibrary.MoEHelper
import app.paylater.binding.FragmentVerifyBinding
import keyboard.KeyboardHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import otp.bindAuthOtpText
import proto.ActionOuterClass.Action
import proto.EventOuterClass
import proto.Page
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Fragment that verifies the code and routes the user onward; every network call here is collected
 * inside lifecycleScope.
 */
class VerifyFragment : BaseBindingFragment<FragmentVerifyBinding>() {

    /**
     * Scoped to the activity, so phone number, verify type and login response set by other screens
     * of the same activity are the same instance read here.
     */
    private val viewModel: VerifyViewModel by activityViewModels()

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var firebaseToken: FirebaseToken

    @Inject
    lateinit var appsFlyer: AppsFlyerService

    @Inject
    lateinit var deviceInfoService: DeviceInfoService

    /**
     * Used twice: to decide whether the verify request asks for biometric readiness, and to clear
     * stored biometrics when a different user logs in.
     */
    @Inject
    lateinit var iBiometricService: IBiometricService

    override fun getAnalyticsPage() = AnalyticsPage(Page.PageName.PhoneNumberVerification)

    override fun getLayoutId() = R.layout.fragment_verify

    override fun onPrepareData() {
        // Nothing to prepare before this page is shown
    }

    override fun onPause() {
        super.onPause()
        // Hiding is posted to the UI thread so the keyboard closes when the page loses focus,
        // whatever thread onPause work runs on.
        ThreadUtils.runOnUiThread {
            KeyboardHelper.hideKeyboard(dataBinding.verifyCodeInputLayout)
        }
    }

    override fun initViewBinding(binding: FragmentVerifyBinding) {
        binding.viewModel = viewModel
        // With the from_need_more_login_verify extra, the text back button becomes INVISIBLE (it
        // keeps its layout space) and the image back button finishes the activity instead of
        // calling back press.
        if (activity?.intent?.getBooleanExtra("from_need_more_login_verify", false) == true) {
            binding.textVerifyBack.visibility = View.INVISIBLE
            binding.imgVerifyBack.visibility = View.VISIBLE
            binding.imgVerifyBack.setOnClickListener { activity?.finish() }
        }

        binding.textVerifyBack.setOnClickListener {
            activity?.let { it.onBackPressed() }
        }

        // Joins calling code and number with one space, e.g. "+62" and "81234" give "+62 81234".
        binding.tvTop.text = String.format(
            "%1\$s %2\$s",
            BridgeManager.instance.config.callingCode,
            viewModel.getPhoneNumber(),
        )

        binding.verifyCodeInputLayout.apply {
            // The 100 ms delay gives the view time to attach before it takes focus and the soft
            // keyboard opens for it.
            postDelayed({
                requestFocus()
                KeyboardHelper.showKeyboard(this)
            }, 100)
        }

        binding.verifyCodeInputLayout.addTextChangedListener(VerifyInputWatcher())
        // Each code delivered by the OTP binding starts its own IO coroutine, so view changes
        // inside the handlers are pushed back with runOnUiThread.
        binding.verifyCodeInputLayout.bindAuthOtpText { verifyCode ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Null when the fragment has no activity; the == true check below turns that null
                // into false.
                val biometricReady = activity?.let {
                    iBiometricService.isSupported(it) && iBiometricService.isEnabled()
                }
                // The returned flow drives the loading, success and failure handlers in turn;
                // nothing runs until collect() at the end.
                viewModel.verifyOtp(verifyCode, biometricReady == true)
                    .doOnLoading {
                        activity?.runOnUiThread {
                            KeyboardHelper.hideKeyboard(dataBinding.verifyCodeInputLayout)
                        }
                        LoadingUtils.showLoading()
                    }
                    .doOnSuccess {
                        LoadingUtils.hideLoading()
                        // Clears the typed code so it is not shown or resent after a successful
                        // verify.
                        activity?.runOnUiThread { binding.verifyCodeInputLayout.setText("") }

                        it?.userId?.let { userId ->
                            val cacheManager = CacheManager.getInstance()
                            // When the cached user differs from the one just verified, stored
                            // biometrics are cleared so the previous account's biometric login is
                            // not kept for the new one; the new id is cached afterwards.
                            if (cacheManager.userId != userId) {
                                iBiometricService.clearBiometric()
                            }
                            cacheManager.userId = userId
                        }

                        // Saved so the fragment result listener can read isFirstLogin and
                        // canEnableDeviceBio after the passcode screen returns.
                        viewModel.setLoginResponse(it)
                        // is_first_login is true only for the exact string "True"; "true" or null
                        // gives false.
                        if (it != null && it.needSetPasscode) {
                            Timber.i("navigator /path/passcodeActivity")
                            ARouter.getInstance().build("/path/passcodeActivity")
                                .withString(
                                    "password_type",
                                    "secure_password_create",
                                )
                                .withString(
                                    "password_from",
                                    "secure_password_create",
                                )
                                .withString("user_id", it.userId)
                                .withBoolean("is_first_login", it.isFirstLogin == "True")
                                .withString("phone_number", viewModel.getPhoneNumber())
                                .withString("deepLink", activity?.intent?.getStringExtra("deepLink"))
                                .withString("EntrySourcePageName", activity?.intent?.getStringExtra("EntrySourcePageName"))
                                .navigation(activity, 0)
                        } else {
                            // With no passcode to create, login continues directly; a null
                            // response passes false for both flags.
                            fetchUserInfoAndGlobalConfig(
                                it?.isFirstLogin == "True",
                                it?.canEnableDeviceBio == true,
                            )
                        }
                    }
                    .doOnFailedWithData { error, errorCode, msg, data ->
                        LoadingUtils.hideLoading()
                        // Failure data arrives as a Gson LinkedTreeMap; the safe casts give null
                        // if data is not a map or a value has another type.
                        val userId = ((data as? LinkedTreeMap<*, *>)?.get("userId") as? String)
                        val usePaymentPassword = (data as? LinkedTreeMap<*, *>)?.get("usePaymentPassword") as? Boolean
                        // The failure is tracked before any branching, so every failed verify is
                        // recorded, including the passcode redirect that returns early.
                        Analytics.track(
                            action = Action.SmsOtpVerifyResult,
                            statusMessage = AnalyticsStatusMessage(
                                EventOuterClass.StatusMessage.Status.Failure,
                                msg,
                                errorCode,
                            ),
                            flush = true,
                        )
                        // Opens passcode verification with request code 2 and SMS fallback
                        // disabled, then finishes this activity and returns, so no popup or toast
                        // below runs.
                        if (errorCode == "NEED_SECURE_PASSCODE_AUTH") {
                            Timber.i("navigator /path/passcodeActivity")
                            ARouter.getInstance().build("/path/passcodeActivity")
                                .withString(
                                    "password_type",
                                    "secure_password_verify",
                                )
                                .withString("phone_number", viewModel.getPhoneNumber())
                                .withBoolean("marketing_consent_data", viewModel.isMarketingConsent())
                                .withBoolean("user_payment_passcode", usePaymentPassword == true)
                                .withBoolean("able_switch_to_sms_otp", false)
                                .withString("user_id", userId)
                                .withString("deepLink", activity?.intent?.getStringExtra("deepLink"))
                                .withString("EntrySourcePageName", activity?.intent?.getStringExtra("EntrySourcePageName"))
                                .withBoolean("from_need_more_login_verify", true)
                                .navigation(activity, 2)
                            activity?.finish()
                            return@doOnFailedWithData
                        }

                        // A block code on an error that is not AtomeHttpException shows an
                        // untitled popup whose confirm does nothing; the AtomeHttpException case
                        // is handled below, where confirm finishes the activity.
                        if (errorCode == "LOGIN_FAILED_BLOCK" && error !is AtomeHttpException) {
                            activity?.let { activity ->
                                if (msg != null) {
                                    showCommonPopup(
                                        activity,
                                        "",
                                        msg,
                                        onPositive = {},
                                    )
                                }
                            }
                        }
                        // Logs the input length before the field is cleared on the next step;
                        // swapping the two would always log 0.
                        Analytics.track(
                            action = Action.ATOME_APP_DEBUG,
                            params = mapOf(
                                "type" to "smsOtp",
                                "length" to (dataBinding.verifyCodeInputLayout.text?.length ?: 0).toString(),
                            ),
                        )
                        // Clears the code so the user can type a fresh one after any failure.
                        activity?.runOnUiThread { dataBinding.verifyCodeInputLayout.setText("") }
                        // For HTTP errors the branch uses error.meta.code, not the errorCode
                        // argument used above.
                        if (error is AtomeHttpException) {
                            when (error.meta.code) {
                                "LOGIN_FAILED_BLOCK" -> {
                                    // A blank or null message shows no popup, and the activity
                                    // stays open.
                                    if (!msg.isNullOrBlank()) {
                                        activity?.let { activity ->
                                            showCommonPopup(
                                                activity,
                                                msg,
                                                onPositive = {
                                                    activity.finish()
                                                },
                                            )
                                        }
                                    }
                                }
                                "BANNED_USER" -> {
                                    // Do nothing
                                }
                                else -> {
                                    // Any other HTTP error code shows a failure toast, only when a
                                    // message exists.
                                    if (msg != null) {
                                        ToastUtils.showToast(msg, ToastType.FAIL)
                                    }
                                }
                            }
                        } else {
                            if (msg != null) {
                                ToastUtils.showToast(msg, ToastType.FAIL)
                            }
                        }
                    }
                    .collect()
            }
        }

        // Restores the countdown state when the page is built, using the view model's resend flag.
        viewModel.updateCountdownTimer(viewModel.isResendEnabled())
        binding.tvResendSmsOtp.setOnClickListener {
            Analytics.track(action = Action.ResendSmsClick)
            sendOtp()
        }
        // Same request path as resend, but asks for a voice call instead of SMS.
        binding.tvCallMe.setOnClickListener {
            Analytics.track(action = Action.CallMeClick)
            sendOtp("VOICE")
        }

        observeData()
    }

    /**
     * Requests a new code of the given type; rid carries a captcha result. An empty phone number
     * sends nothing.
     */
    private fun sendOtp(type: String = "SMS", rid: String? = null) {
        if (viewModel.getPhoneNumber().length > 0) {
            // Set before the request so the success analytics in fetchUserInfoAndGlobalConfig
            // reports the type last requested.
            viewModel.setVerifyType(type)
            lifecycleScope.launch {
                viewModel.requestOtp(type, rid)
                    .doOnSuccess {
                        // These handlers use the activity-bound loading calls, unlike the verify
                        // handlers above.
                        LoadingUtils.hideLoading(activity)
                        // Only a successful request restarts the countdown and refocuses input.
                        startCountDown()
                    }
                    .doOnFailed { error, _, msg ->
                        LoadingUtils.hideLoading(activity)
                        handleOtpError(error, msg, type)
                    }
                    .doOnLoading {
                        LoadingUtils.showLoading(activity)
                    }
                    .collect()
            }
        }
    }

    private fun observeData() {
        // Results posted under "VerifyFragment" do two jobs: a passcode or challenge success
        // resumes login with the saved response, and a captcha rid triggers a new code request.
        setFragmentResultListener("VerifyFragment") { _, bundle ->
            if (
                bundle.getBoolean(
                    "CreateSecurePasscodeSuccess",
                ) || bundle.getBoolean("KEY_CHALLENGE_RESULT")
            ) {
                fetchUserInfoAndGlobalConfig(
                    viewModel.getLoginResponse()?.isFirstLogin == "True",
                    viewModel.getLoginResponse()?.canEnableDeviceBio == true,
                )
            }
            // A rid with no OTP_TYPE falls back to SMS.
            val rid = bundle.getString("challenge_captcha_rid")
            val type = bundle.getString("OTP_TYPE")
            if (!rid.isNullOrEmpty()) {
                sendOtp(type ?: "SMS", rid)
                // The rid is removed from this bundle after use.
                bundle.remove("challenge_captcha_rid")
            }
        }
        lifecycleScope.launch {
            // Zero shows the resend and call-me controls, with display events; any other value
            // shows the timer view instead.
            LoginOTPCountDownTimer.getCountDownFlow().collect {
                if (it == 0) {
                    Analytics.track(action = Action.ResendSmsDisplay)
                    Analytics.track(action = Action.CallMeDisplay)
                    dataBinding.clSendCode.visible()
                    dataBinding.verifyCodeResend.gone()
                } else {
                    dataBinding.clSendCode.gone()
                    dataBinding.verifyCodeResend.visible()
                    val timerText = resources.getString(R.string.resend)
                    // Text is written only for 1 to 60, e.g. 45 gives "<resend> (45<unit>)";
                    // values above 60 show the timer view with its previous text.
                    if (it in 1..60) {
                        dataBinding.verifyCodeResend.text =
                            "$timerText (${it}${resources.getString(R.string.resend_unit)})"
                    }
                }
            }
        }
    }

    /**
     * Marks the countdown as running, then after 500 ms refocuses the code field and opens the
     * keyboard for the new code.
     */
    private fun startCountDown() {
        viewModel.updateCountdownTimer(true)
        MainScope().launch {
            delay(500)
            dataBinding.verifyCodeInputLayout.requestFocus()
            activity?.runOnUiThread {
                KeyboardHelper.showKeyboard(dataBinding.verifyCodeInputLayout)
            }
        }
    }

    /**
     * Last step of a successful verify. The user info fetch decides the outcome: on success, login
     * data is cleared, the push token is uploaded, analytics and device info are reported, and the
     * user goes to biometrics setup or the main screen; on failure the code field is cleared and
     * an error is shown.
     */
    private fun fetchUserInfoAndGlobalConfig(isFirstLogin: Boolean, canEnableBiometrics: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.fetchUserInfo()
                .doOnSuccess {
                    LoadingUtils.hideLoading()

                    viewModel.clearLoginData()
                    firebaseToken.uploadToken()
                    Analytics.track(
                        action = Action.SmsOtpVerifyResult,
                        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success),
                        params = mapOf(
                            "isFirstLogin" to viewModel.getLoginResponse()?.isFirstLogin,
                            "id" to it?.userId,
                            "otpType" to viewModel.getVerifyType().lowercase(Locale.US),
                        ),
                        flush = true,
                    )
                    // The register event is sent only when the login response marked a first
                    // login.
                    if (isFirstLogin) {
                        appsFlyer.trackEvent(Utils.getApp(), "Register_Success")
                    }
                    // Only the SHA-256 hex digest of the phone number is set as the user phone.
                    Analytics.setUserPhone(EncryptUtils.encryptSHA256ToString(viewModel.getPhoneNumber()))
                    setupMoEngage(it)
                    // The device info scene follows the same first-login flag: register or login.
                    deviceInfoService.reportDeviceInfo(
                        if (isFirstLogin) DeviceInfoService.SCENE_REGISTER else DeviceInfoService.SCENE_LOGIN,
                    )
                    activity?.let {
                        // Biometric setup needs both device support and the server flag; if either
                        // is false the user goes to the main screen.
                        if (iBiometricService.isSupported(it) && canEnableBiometrics) {
                            ARouter.getInstance()
                                .build("/path/biometrics_enable_activity")
                                .withString("deepLink", it.intent?.getStringExtra("deepLink"))
                                .withString("EntrySourcePageName", it.intent?.getStringExtra("EntrySourcePageName"))
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .navigation(activity, 0)
                            // Set before finish so the caller receives RESULT_FIRST_USER on both
                            // paths.
                            activity?.setResult(Activity.RESULT_FIRST_USER)
                            activity?.finish()
                        } else {
                            Timber.i("navigator /path/main")
                            ARouter.getInstance()
                                .build("/path/main")
                                .withString("deepLink", activity?.intent?.getStringExtra("deepLink"))
                                .withString("EntrySourcePageName", activity?.intent?.getStringExtra("EntrySourcePageName"))
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .navigation(activity, 0)
                            activity?.setResult(Activity.RESULT_FIRST_USER)
                            activity?.finish()
                            // The success toast is shown only on the main-screen path, not before
                            // biometric setup.
                            ToastUtils.showToast(R.string.login_success, ToastType.SUC)
                        }
                    }
                }
                .doOnFailed { error, errorCode, msg ->
                    Analytics.track(
                        action = Action.SmsOtpVerifyResult,
                        statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Failure, msg, errorCode),
                        flush = true,
                    )
                    LoadingUtils.hideLoading()
                    // Cleared so a new code can be typed after a failed user info fetch.
                    activity?.runOnUiThread { dataBinding.verifyCodeInputLayout.setText("") }

                    // BANNED_USER shows nothing here; any other error shows its message when one
                    // exists.
                    if (error is AtomeHttpException) {
                        when (error.meta.code) {
                            "BANNED_USER" -> {
                                // Do nothing
                            }
                            else -> {
                                if (msg != null) {
                                    ToastUtils.showToast(msg, ToastType.FAIL)
                                }
                            }
                        }
                    } else {
                        if (msg != null) {
                            ToastUtils.showToast(msg, ToastType.FAIL)
                        }
                    }
                }
                .collect()
        }
    }

    /**
     * The unique id is set only when a user id exists; advertising id and uuid attributes are set
     * every time.
     */
    private fun setupMoEngage(userInfo: UserInfo?) {
        userInfo?.userId?.let {
            MoEHelper.getInstance(Utils.getApp()).setUniqueId(it)
        }
        MoEHelper.getInstance(Utils.getApp()).setUserAttribute("adid", DeviceUtils.getAdvertisingId())
        MoEHelper.getInstance(Utils.getApp()).setUserAttribute("uuid", DeviceUtils.getUuid())
    }

    /**
     * Shows the error for a failed code request. A null error returns silently. Going back is
     * deferred to the end so the toast is shown first.
     */
    private fun handleOtpError(error: Throwable?, msg: String?, type: String?) {
        if (error == null) {
            return
        }
        var goBack = false
        if (error is AtomeHttpException) {
            when (error.meta.code) {
                "LOGIN_FAILED_BLOCK" -> {
                    if (!msg.isNullOrBlank()) {
                        activity?.let { activity ->
                            showCommonPopup(
                                activity,
                                msg,
                                onPositive = {
                                    activity.finish()
                                },
                            )
                        }
                    }
                }
                "BANNED_USER" -> {
                    // Do nothing
                }
                else -> {
                    // Second check on the same code inside the else branch: captcha returns early,
                    // and the other listed codes only set flags before the shared toast.
                    when (error.meta.code) {
                        "NEED_CAPTCHA" -> {
                            // Opens the captcha screen with the OTP type and returns before any
                            // toast or back navigation; observeData reads challenge_captcha_rid
                            // and OTP_TYPE from results under "VerifyFragment".
                            ARouter.getInstance().build("/path/otpVerifyActivityPath").with(bundleOf("OTP_TYPE" to type)).navigation(activity)
                            return
                        }
                        "INVALID_MOBILE_INPUT" -> {
                            // An invalid number sends the user back to the number entry and marks
                            // the countdown state as running.
                            goBack = true
                            viewModel.updateCountdownTimer(true)
                        }
                        "INACTIVE_USER" -> {
                            goBack = true
                        }
                    }

                    // A blank or null message falls back to the generic OTP error string, so HTTP
                    // errors reaching here always show a toast.
                    if (msg.isNullOrBlank()) {
                        ToastUtils.showToast(getString(R.string.otp_common_error), ToastType.FAIL)
                    } else {
                        ToastUtils.showToast(msg, ToastType.FAIL)
                    }
                }
            }
        } else {
            // Non-HTTP errors show a toast only when a message exists.
            if (msg != null) {
                ToastUtils.showToast(msg, ToastType.FAIL)
            }
        }

        if (goBack) {
            activity?.onBackPressed()
        }
    }

    /**
     * Tracks each change to the code input by length only, never the code itself.
     */
    class VerifyInputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // A null Editable logs the string "null" as length, since toString on a null Int?
            // returns "null".
            Analytics.track(
                action = Action.InputChange,
                params = mapOf("field" to "smsOtp", "length" to s?.length.toString()),
            )
        }
    }
}
