/*
 * Drives the phone-number login screen. It collects the number and the terms and consent
 * checkboxes into an activity-scoped LoginViewModel, then either asks the backend which login type
 * applies or runs a biometric login that signs the device UUID with a timestamp. A login-type
 * answer routes to the OTP or passcode screen. A successful biometric login, or a challenge result
 * handed back as a fragment result, leads to fetching the user profile, reporting to push,
 * attribution and device-info services, and opening the main screen. Each server call is a flow
 * whose loading, success and error handlers drive the loading overlay, analytics, popups and
 * toasts. Tapping Next or quick login with the terms unchecked first shows a bottom sheet, and
 * accepting it resumes the same path.
 */
package com.briretia.paylater.moudle.login.ui

import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.briretia.BiometricCallback
import biometric.IBiometricService
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseBindingFragment
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.commonbiz.utils.CommonNavigation
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.data.ContractGroup
import com.briretia.core.data.ContractGroupListener
import com.briretia.core.data.ContractTerm
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onError as setError
import com.briretia.core.network.vo.onLoading as setLoading
import com.briretia.core.network.vo.onSuccess as setSuccess
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils.showToast as toast
import com.briretia.core.utils.setVisible as visible
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.login.ui.viewmodel.LoginViewModel
import com.briretia.paylater.service.message.FirebaseToken
import com.blankj.utilcode.util.Utils
import com.moe.pushlibrary.MoEHelper
import app.paylater.binding.FragmentLoginBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import router.RouterHelper
import proto.EventOuterClass
import proto.Page
import timber.log.Timber
import java.security.Signature

class LoginFragment : BaseBindingFragment<FragmentLoginBinding>() {

    companion object {
    }

    /**
     * This and the other lateinit services must be assigned before onResume or any tap uses them,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var deviceInfoService: DeviceInfoService

    lateinit var firebaseToken: FirebaseToken

    lateinit var globalConfigUtil: GlobalConfigUtil

    lateinit var appsFlyer: AppsFlyerService

    /**
     * Checked in onResume and again when quick login starts; clearBiometric is called on several
     * failure paths below, after which the quick-login entry is hidden.
     */
    lateinit var iBiometricService: IBiometricService

    /**
     * activityViewModels returns the instance scoped to the host activity, so the phone number,
     * consent and checkbox state outlive this fragment's view and are shared with other fragments
     * of that activity.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Re-evaluated on every resume, so enabling biometrics elsewhere and coming back shows
            // the quick-login entry; when it is hidden, focus moves to the phone field instead.
            if (iBiometricService.isSupported(it) && iBiometricService.isEnabled()) {
                dataBinding.quickLoginGroup.visibility = View.VISIBLE
                Analytics.track(action = ActionOuterClass.Action.QuickLoginEntryDisplay)
            } else {
                dataBinding.quickLoginGroup.visibility = View.GONE
                dataBinding.phoneInput.requestFocus()
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after the framework restores view state, so writing here makes the view model's
        // country code and phone number win over whatever the views restored.
        dataBinding.tvPhonePrefix.text = viewModel.getCountryCode()
        dataBinding.phoneInput.editTextView.setText(viewModel.phoneNumber.value)
    }

    override fun initViewBinding(binding: FragmentLoginBinding) {
        binding.setViewModel(viewModel)

        binding.tvPhonePrefix.text = viewModel.getCountryCode()
        // Each edit forwards the text, with null turned into "", to the view model, whose
        // errorMessage and submitEnabled are observed in initData. Analytics gets only the length,
        // e.g. typing "0812" logs length "4".
        binding.phoneInput.setAfterTextChanged {
            viewModel.onInputPhoneNumber.invoke(it?.toString() ?: "")
            binding.ivClear.visible((it?.length ?: 0) > 0)
            Analytics.track(
                ActionOuterClass.Action.InputChange,
                getAnalyticsPage(),
                params = mapOf(
                    "field" to "phoneNumber",
                    "length" to (it?.toString() ?: "").length.toString()
                )
            )
        }
        // Filters are replaced only when the phone rule supplies some; a null result keeps the
        // EditText's existing filters.
        BridgeManager.instance.phoneNumberRule.getInputFilters()?.let {
            binding.phoneInput.editTextView.filters = it
        }
        binding.phoneInput.setOnFocusChanged { hasFocus ->
            Analytics.track(
                action = if (hasFocus) ActionOuterClass.Action.InputFocus else ActionOuterClass.Action.InputBlur,
                location = getAnalyticsPage(),
                params = mapOf("field" to "phoneNumber")
            )
        }
        binding.ivClear.setOnClickListener { clearPhoneInput(binding, it) }
        binding.btnNext.setOnClickListener { onNextClick(it) }
        with(dataBinding.termsLayout) {
            // The checked state is read from the view model, so a recreated view shows the earlier
            // choice; the two terms are keyed "TS" and "PP", which onTermClick switches on.
            val loginTitleContract = ContractGroup(
                type = 2,
                checked = viewModel.isTosChecked(),
                content = ResourceUtils.getString(
                    R.string.login_desc,
                    ResourceUtils.getString(R.string.login_terms_service),
                    ResourceUtils.getString(R.string.privacy_policy),
                ),
                terms = linkedSetOf(
                    ContractTerm(
                        "TS",
                        BridgeManager.instance.config.termsUrl(),
                        ResourceUtils.getString(R.string.login_terms_service)
                    ),
                    ContractTerm(
                        "PP",
                        BridgeManager.instance.config.privacyUrl(),
                        ResourceUtils.getString(R.string.privacy_policy)
                    )
                )
            )
            val dataConsentContract = ContractGroup(
                type = 3,
                checked = viewModel.isMarketingChecked(),
                content = ResourceUtils.getString(R.string.login_data_consent)
            )
            // The ids 2 and 3 handled in onCheckedChanged match the type values given to the two
            // groups above; any other id is ignored.
            setContractGroups(
                selectable = false,
                contractGroups = linkedSetOf(loginTitleContract, dataConsentContract),
                listener = object : ContractGroupListener {
                    override fun onCheckedChanged(id: Int, check: Boolean, payload: Any?) {
                        when (id) {
                            2 -> viewModel.onArgumentCheckedChanged.invoke(check)
                            3 -> viewModel.onConsentCheckedChanged.invoke(check)
                        }
                    }

                    override fun onGroupClick(contractGroup: ContractGroup) {}
                    // Only "TS" and "PP" are tracked, but every term opens its URL through
                    // CommonNavigation.openWeb with the "LOGIN" source.
                    override fun onTermClick(linkData: ContractTerm) {
                        when (linkData.key) {
                            "TS" -> {
                                Analytics.track(ActionOuterClass.Action.TermsOfServiceClick)
                            }
                            "PP" -> {
                                Analytics.track(ActionOuterClass.Action.PrivacyPolicyClick)
                            }
                        }
                        CommonNavigation.openWeb(
                            requireActivity(),
                            linkData.url,
                            linkData.linkText,
                            "LOGIN"
                        )
                    }
                }
            )
        }

        binding.quickLoginLayout.setThrottleClickListener {
            Analytics.track(ActionOuterClass.Action.QuickLoginClick)
            // Quick login needs the terms box checked; otherwise the terms sheet opens with
            // isBiometricLogin true, so accepting it goes straight into the biometric prompt.
            if (viewModel.isTosChecked()) {
                startBiometricLogin()
            } else {
                showAgreeTermsSheet(true)
            }
        }
    }

    override fun getAnalyticsPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.Login)
    }

    override fun initData() {
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            showPhoneError(it)
        }

        viewModel.submitEnabled.observe(viewLifecycleOwner) {
            setNextEnabled(it)
        }

        // Only a true KEY_CHALLENGE_RESULT continues, and it is treated as a returning login with
        // isFirstLogin false; false or absent does nothing.
        setFragmentResultListener("TAG_LOGIN_SUCCESS") { _, bundle ->
            if (bundle.getBoolean("KEY_CHALLENGE_RESULT")) {
                fetchUserInfoAndGlobalConfig(false)
            }
        }

        // Retries the login-type request with the returned RID; a missing RID passes null, the
        // same as a plain Next tap.
        setFragmentResultListener("TAG_IVS_CAPTCHA") { _, bundle ->
            requestLoginType(bundle.getString("RID"))
        }
    }

    private fun showPhoneError(resource: String?) {
        dataBinding.phoneInput.editTextView.error = resource
    }

    private fun setNextEnabled(resource: Boolean) {
        dataBinding.btnNext.isEnabled = resource
    }

    private fun clearPhoneInput(binding: FragmentLoginBinding, it: View?) {
        binding.phoneInput.editTextView.setText("")
    }

    private fun onNextClick(view: View?) {
        Analytics.track(ActionOuterClass.Action.NextClick)

        // With the terms unchecked, the sheet's acceptance later calls requestLoginType(null) in
        // place of this call.
        if (viewModel.isTosChecked()) {
            requestLoginType(null)
        } else {
            showAgreeTermsSheet(false)
        }
    }

    /**
     * Support and enablement are checked again at call time, including when the terms-sheet
     * callback starts this; if either is false, it returns with no feedback.
     */
    private fun startBiometricLogin() {
        activity?.let { activity ->
            if (iBiometricService.isSupported(activity) && iBiometricService.isEnabled()) {
                iBiometricService.authenticate(
                    activity,
                    object : BiometricCallback {
                        override fun onError(errorCode: Int, errString: CharSequence) {
                            Timber.d("errCode is $errorCode and errString is: $errString")

                            // Codes 10 and 13 show no toast, and every other code toasts
                            // errString. Code 7 also drops the stored biometric login, hides quick
                            // login and focuses the phone field, leaving only phone login.
                            if (errorCode != 10 && errorCode != 13) {
                                toast(errString.toString(), ToastType.FAIL)
                            }

                            if (errorCode == 7) {
                                iBiometricService.clearBiometric()
                                dataBinding.quickLoginGroup.visibility = View.GONE
                                dataBinding.phoneInput.requestFocus()
                            }
                        }

                        // A null signature ends the attempt silently, with no request sent.
                        override fun onSucceeded(signature: Signature?) {
                            Timber.d("Authentication was successful")
                            if (signature != null) {
                                val timestamp = System.currentTimeMillis()
                                // The message is "<uuid>:<millis>"; e.g. UUID "u1" at 1234 ms
                                // signs "u1:1234". The same timestamp is sent with the signature,
                                // and NO_WRAP keeps the Base64 text on one line.
                                val signData = "${DeviceUtils.getUuid()}:$timestamp"
                                signature.update(signData.toByteArray())
                                val signatureStr = Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
                                Timber.d("Message: $signData")
                                loginWithBiometrics(timestamp, signatureStr)
                            }
                        }

                        override fun onFailed() {
                            Timber.d("Biometric authentication failed for unknown reason.")
                        }
                    }
                )
            }
        }
    }

    /**
     * The overlay shown on loading is not hidden on success here; fetchUserInfoAndGlobalConfig
     * hides it on its own success or error.
     */
    private fun loginWithBiometrics(timestamp: Long, signatureStr: String) {
        lifecycleScope.launch {
            viewModel.loginWithBiometric(
                timestamp,
                signatureStr
            ).setLoading { LoadingUtils.showLoading() }
                .setSuccess {
                    Analytics.track(
                        action = ActionOuterClass.Action.QuickLoginResult,
                        statusMessage = AnalyticsStatusMessage(
                            status = EventOuterClass.StatusMessage.Status.Success
                        )
                    )
                    // If the returned user differs from the cached one, the stored biometric login
                    // is cleared before the new id is cached; a null result or null userId skips
                    // both steps.
                    it?.userId?.let { userId ->
                        val cacheUserId = CacheManager.getInstance().userId
                        if (cacheUserId != userId) {
                            iBiometricService.clearBiometric()
                        }

                        CacheManager.getInstance().userId = userId
                    }
                    // isFirstLogin arrives as a string, and only exactly "True" counts, so "true"
                    // or null is treated as a returning user.
                    fetchUserInfoAndGlobalConfig(it?.isFirstLogin == "True")
                }
                .setError { throwable, code, message ->
                    LoadingUtils.hideLoading()

                    handleBiometricError(throwable, code, message)
                }
                .collect()
        }
    }

    /**
     * Tracks the failure first, then reacts to the business code. A timestamp mismatch or a login
     * block that comes with a message shows only its popup and skips the handling below.
     */
    private fun handleBiometricError(throwable: Throwable?, code: String?, message: String?) {
        Analytics.track(
            action = ActionOuterClass.Action.QuickLoginResult,
            statusMessage = AnalyticsStatusMessage(
                status = EventOuterClass.StatusMessage.Status.Failure,
                message = message,
                code = code
            )
        )

        when (code) {
            "BIO_TIMESTAMP_NOT_MATCH" -> {
                activity?.let {
                    // When there is no activity or no message, these codes do not return and fall
                    // through to the exception checks below.
                    message?.let { it1 ->
                        showCommonPopup(it, it1) { }
                        return
                    }
                }
            }
            "BIO_INCORRECT" -> {
                // After hiding quick login this case still falls through, so the checks below can
                // also toast the message.
                iBiometricService.clearBiometric()
                dataBinding.quickLoginGroup.visibility = View.GONE
                dataBinding.phoneInput.requestFocus()
            }
            "LOGIN_FAILED_BLOCK" -> {
                activity?.let { it1 ->
                    message?.let {
                        showCommonPopup(it1, "", it) { }
                        return
                    }
                }
            }
        }

        // Switches on the exception's meta code, which need not equal the code argument. E.g. meta
        // code LOGIN_FAILED_BLOCK with a blank message shows nothing, while a non-blank one shows
        // a popup whose action finishes the activity.
        if (throwable != null && throwable is AtomeHttpException) {
            when (throwable.meta.code) {
                "BANNED_USER" -> {
                    // The popup cannot be cancelled, and its button only closes it.
                    CommonPopup.Builder(requireContext())
                        .setTitle(getString(R.string.general_user_banded_dialog_title))
                        .setContent(message ?: "")
                        .setPositiveText(ResourceUtils.getString(R.string.got_it))
                        .setCancelable(false)
                        .setPositiveAction { }
                        .show(requireContext())
                }
                "LOGIN_FAILED_BLOCK" -> {
                    if (!message.isNullOrBlank()) {
                        activity?.let { activity ->
                            showCommonPopup(activity, message) {
                                activity.finish()
                            }
                        }
                    }
                }
                else -> {
                    message?.let { toast(it, ToastType.FAIL) }
                }
            }
        } else {
            // Failures that are not the HTTP exception type toast the message if there is one.
            message?.let { toast(it, ToastType.FAIL) }
        }
    }

    private fun requestLoginType(rid: String?) {
        // Does nothing when the full phone number is empty. The loading overlay is hidden on both
        // outcomes.
        if (viewModel.getFullPhoneNumber().isNotEmpty()) {
            lifecycleScope.launch {
                viewModel.fetchLoginType(
                    rid
                ).setSuccess {
                    LoadingUtils.hideLoading()
                    Analytics.track(
                        ActionOuterClass.Action.NextClickResult,
                        statusMessage = AnalyticsStatusMessage(
                            status = EventOuterClass.StatusMessage.Status.Success
                        )
                    )

                    // Only "SMS_OTP" and "SECURE_PASSCODE" navigate; any other or null defaultType
                    // leaves the user here after the analytics event. usePaymentPassword counts
                    // only when it is exactly true.
                    when (it?.defaultType) {
                        "SMS_OTP" -> navigateToOtpVerify(it.usePaymentPassword == true)
                        "SECURE_PASSCODE" -> {
                            val usePaymentPassword = it.usePaymentPassword == true
                            val userId = CacheManager.getInstance().userId
                            navigateToPasscode(usePaymentPassword, userId ?: "")
                        }
                    }
                }
                    .setError { _, code, message ->
                        LoadingUtils.hideLoading()
                        Analytics.track(
                            ActionOuterClass.Action.NextClickResult,
                            statusMessage = AnalyticsStatusMessage(
                                status = EventOuterClass.StatusMessage.Status.Failure,
                                message = message,
                                code = code
                            )
                        )

                        // Each error code gets one response, and unlisted codes fall to a failure
                        // toast of the message.
                        when (code) {
                            "INACTIVE_USER" -> {
                                CommonPopup.Builder(requireContext())
                                    .setTitle(getString(R.string.deactivated_account))
                                    .setContent(message ?: "")
                                    .setPositiveText(ResourceUtils.getString(R.string.got_it))
                                    .setCancelable(false)
                                    .setPositiveAction { }
                                    .show(requireContext())
                            }
                            "BANNED_USER" -> {
                                CommonPopup.Builder(requireContext())
                                    .setTitle(getString(R.string.general_user_banded_dialog_title))
                                    .setContent(message ?: "")
                                    .setPositiveText(ResourceUtils.getString(R.string.got_it))
                                    .setCancelable(false)
                                    .setPositiveAction { }
                                    .show(requireContext())
                            }
                            "NEED_CAPTCHA" -> {
                                // Hands the login to the /path/login screen, whose login task
                                // answers the captcha itself.
                                RouterHelper.getInstance().build("/path/login").navigation(activity)
                            }
                            "LOGIN_FAILED_BLOCK" -> {
                                if (!message.isNullOrBlank()) {
                                    activity?.let {
                                        showCommonPopup(it, "", message)
                                    }
                                }
                            }
                            else -> {
                                toast(message, ToastType.FAIL)
                            }
                        }
                    }
                    .setLoading { LoadingUtils.showLoading() }
                    .collect()
            }
        }
    }

    private fun navigateToOtpVerify(userPaymentPasscode: Boolean) {
        // Opens OTP verification for result with request code 1, passing the phone, consent,
        // passcode flag, countdown-restart flag and the host activity's deepLink and
        // EntrySourcePageName extras.
        ARouter.getInstance()
            .build("/path/otpVerifyActivityPath")
            .withString("phone_number", viewModel.phoneNumber.value)
            .withBoolean("marketing_consent_data", viewModel.marketingConsent.value == true)
            .withBoolean("user_payment_passcode", userPaymentPasscode)
            .withBoolean("need_restart_countdown", viewModel.needRestartCountdown())
            .withString("deepLink", activity?.intent?.getStringExtra("deepLink"))
            .withString("EntrySourcePageName", activity?.intent?.getStringExtra("EntrySourcePageName"))
            .navigation(
                activity,
                1
            )
    }

    private fun navigateToPasscode(userPaymentPasscode: Boolean, userId: String) {
        Timber.i("navigator /path/passcodeActivity")
        // Opens passcode verification for result with request code 2, with switching to SMS OTP
        // allowed and user_id read from CacheManager.
        ARouter.getInstance().build("/path/passcodeActivity")
            .withString("password_type", "secure_password_verify")
            .withString("phone_number", viewModel.phoneNumber.value)
            .withBoolean("marketing_consent_data", viewModel.marketingConsent.value == true)
            .withBoolean("user_payment_passcode", userPaymentPasscode)
            .withBoolean("able_switch_to_sms_otp", true)
            .withString("user_id", CacheManager.getInstance().userId)
            .withString("deepLink", activity?.intent?.getStringExtra("deepLink"))
            .withString("EntrySourcePageName", activity?.intent?.getStringExtra("EntrySourcePageName"))
            .navigation(
                activity,
                2
            )
    }

    private fun showAgreeTermsSheet(isBiometricLogin: Boolean) {
        AskUserToAcceptTermsBottomSheet.show(childFragmentManager)
        // The listener is cleared and set again on each call, so only the one registered with this
        // call's isBiometricLogin value reacts. It is bound to this fragment's lifecycle, and on
        // acceptance the terms group id 2 is ticked before continuing.
        childFragmentManager.clearFragmentResultListener("AgreeTermsBottomSheet_RequestKey")
        childFragmentManager.setFragmentResultListener(
            "AgreeTermsBottomSheet_RequestKey",
            this
        ) { _, _ ->
            dataBinding.termsLayout.setGroupChecked(2, true)
            if (isBiometricLogin) {
                startBiometricLogin()
            } else {
                requestLoginType(null)
            }
        }
    }

    private fun fetchUserInfoAndGlobalConfig(isFirstLogin: Boolean) {
        // The user-info flow is collected on Dispatchers.IO; both handlers begin by hiding the
        // loading overlay left by the login call.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.fetchUserInfo()
                .setSuccess {
                    LoadingUtils.hideLoading()

                    firebaseToken.uploadToken()

                    // The registration event and the device-info scene both hinge on isFirstLogin,
                    // so a first login reports SCENE_REGISTER and any other reports SCENE_LOGIN.
                    if (isFirstLogin) {
                        appsFlyer.trackEvent(Utils.getApp(), "Register_Success")
                    }
                    // The push profile gets the user id when present, plus the advertising id and
                    // device UUID every time.
                    it?.userId?.let { userId ->
                        MoEHelper.getInstance(Utils.getApp()).setUniqueId(userId)
                    }
                    MoEHelper.getInstance(Utils.getApp())
                        .setUserAttribute("adid", DeviceUtils.getAdvertisingId())
                    MoEHelper.getInstance(Utils.getApp())
                        .setUserAttribute("uuid", DeviceUtils.getUuid())
                    deviceInfoService.reportDeviceInfo(
                        if (isFirstLogin) DeviceInfoService.SCENE_REGISTER else DeviceInfoService.SCENE_LOGIN
                    )
                    Timber.i("navigator /path/main")
                    // The host activity's deepLink and EntrySourcePageName extras are forwarded to
                    // the main screen, then the host activity is finished, so back does not return
                    // to login.
                    ARouter.getInstance().build("/path/main")
                            .withString("deepLink", activity?.intent?.getStringExtra("deepLink"))
                            .withString("EntrySourcePageName", activity?.intent?.getStringExtra("EntrySourcePageName"))
                            .navigation(activity)
                    activity?.finish()
                    toast(R.string.login_success, ToastType.SUC)
                }
                .setError { throwable, _, message ->
                    LoadingUtils.hideLoading()
                    // A banned user gets no toast here; other failures toast the message when one
                    // exists.
                    if (throwable != null && throwable is AtomeHttpException) {
                        when (throwable.meta.code) {
                            "BANNED_USER" -> return@setError
                            else -> message?.let { toast(it, ToastType.FAIL) }
                        }
                    } else {
                        message?.let { toast(it, ToastType.FAIL) }
                    }
                }
                .collect()
        }
    }
}
