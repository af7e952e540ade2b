package com.briretia.paylater.challenge.task

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.network.LoginTypeResponse
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager
import com.briretia.paylater.moudle.login.data.LoginRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The login as a chain of steps, run for one number:
 * 1. login type: the server says whether the number logs in with an SMS code or its passcode;
 * 2. captcha: when a call answers NEED_CAPTCHA, a reCAPTCHA token is fetched and the call made
 *    again with it;
 * 3. OTP: the code is sent on the chosen channel and the code-entry screen opens, which logs in;
 *    or passcode: the passcode screen opens to log in.
 * Any other failure is shown as a toast and the user stays on the login screen.
 */
class LoginTask(
    private val params: Params,
    private val loginRepo: LoginRepo,
    private val reCaptchaManager: GoogleReCaptchaManager
) {
    data class Params(
        val phoneNumber: String,
        val deepLink: String?,
        val entrySourcePageName: String?,
        val channelType: String?,
        val checkBoxId: String?,
        val checkBoxStatus: Boolean?,
        val extraParams: Map<String, Any?>
    )

    private val fullPhoneNumber: String
        get() = "${BridgeManager.instance.config.callingCode}${params.phoneNumber}"

    fun execute(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            LoadingUtils.showLoading(activity)
            // A call that could not be made at all (no network, no answer) ends the chain like a
            // failed one.
            runCatching { runSteps(activity) }.onFailure {
                LoadingUtils.hideLoading(activity)
                ToastUtils.showToast(it.message, ToastType.FAIL)
            }
        }
    }

    private suspend fun runSteps(activity: FragmentActivity) {
        val loginType = withCaptcha { token -> loginRepo.getLoginType(fullPhoneNumber, token).first() }
        if (loginType.code != SUCCESS) {
            fail(activity, loginType)
            return
        }
        when (loginType.data?.defaultType) {
            "SMS_OTP" -> otpStep(activity, loginType.data)
            "SECURE_PASSCODE" -> {
                LoadingUtils.hideLoading(activity)
                passcodeStep(activity, loginType.data)
            }
            // Any other type keeps the user on the login screen.
            else -> LoadingUtils.hideLoading(activity)
        }
    }

    /** Makes the call; when it answers NEED_CAPTCHA, makes it once more with a captcha token. */
    private suspend fun <T> withCaptcha(call: suspend (String?) -> ApiResponse<T>): ApiResponse<T> {
        val response = call(null)
        if (response.code != NEED_CAPTCHA) return response
        return call(reCaptchaManager.getToken("login"))
    }

    private suspend fun otpStep(activity: FragmentActivity, loginType: LoginTypeResponse?) {
        val channel = params.channelType ?: "SMS"
        val sent = withCaptcha { token -> loginRepo.sendOtp(fullPhoneNumber, channel, token).first() }
        LoadingUtils.hideLoading(activity)
        if (sent.code != SUCCESS) {
            fail(activity, sent)
            return
        }
        // Request code 1, as the older login screen uses for the code-entry screen.
        ARouter.getInstance()
            .build("/path/otpVerifyActivityPath")
            .withString("phone_number", params.phoneNumber)
            .withBoolean("marketing_consent_data", params.checkBoxStatus == true)
            .withBoolean("user_payment_passcode", loginType?.usePaymentPassword == true)
            .withBoolean("need_restart_countdown", true)
            .withString("deepLink", params.deepLink)
            .withString("EntrySourcePageName", params.entrySourcePageName)
            .navigation(activity, 1)
    }

    private fun passcodeStep(activity: FragmentActivity, loginType: LoginTypeResponse?) {
        // The passcode screen may switch to an SMS code; request code 2.
        ARouter.getInstance()
            .build("/path/passcodeActivity")
            .withString("password_type", "secure_password_verify")
            .withString("phone_number", params.phoneNumber)
            .withBoolean("marketing_consent_data", params.checkBoxStatus == true)
            .withBoolean("user_payment_passcode", loginType?.usePaymentPassword == true)
            .withBoolean("able_switch_to_sms_otp", true)
            .withString("deepLink", params.deepLink)
            .withString("EntrySourcePageName", params.entrySourcePageName)
            .navigation(activity, 2)
    }

    private fun fail(activity: FragmentActivity, response: ApiResponse<*>) {
        LoadingUtils.hideLoading(activity)
        ToastUtils.showToast(response.message, ToastType.FAIL)
    }

    private companion object {
        const val SUCCESS = "SUCCESS"
        const val NEED_CAPTCHA = "NEED_CAPTCHA"
    }
}
