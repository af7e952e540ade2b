/*
 * Holds the OTP screen's state and issues SMS OTP requests and verification through LoginRepo.
 * OTPVerifyActivity fills the phone number, consent and countdown flags through setters before
 * use, and requestOtp and verifyOtp then prefix the calling code read from BridgeManager config at
 * call time. The login response is written both to a field and to SavedStateHandle, and
 * getLoginResponse reads the saved-state copy, while the other fields live only in memory.
 */
package com.briretia.paylater.moudle.login.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.login.utils.LoginOTPCountDownTimer
import com.briretia.paylater.utils.DeviceUtil

class VerifyViewModel(
    private val loginRepo: LoginRepo,
    private val userRepo: UserRepo,
    private val globalConfigUtil: GlobalConfigUtil,
    private val appsFlyer: AppsFlyerService,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * This stays SMS until setVerifyType changes it.
     */
    private var verifyType: String = "SMS"

    private var phoneNumber = ""
    private var resendEnabled: Boolean = false
    private var marketingConsent: Boolean = false
    private var restartCountdown: Boolean = false

    fun getVerifyType(): String = verifyType

    fun getPhoneNumber(): String = phoneNumber

    /**
     * Returns null until setLoginResponse has stored a response under loginResponse.
     */
    fun getLoginResponse(): LoginWith2FAResponse? =
        savedStateHandle.get<LoginWith2FAResponse>("loginResponse")

    fun isResendEnabled():Boolean = resendEnabled


    fun isMarketingConsent():Boolean = marketingConsent

    /**
     * If no number was set, phoneNumber is still empty and only the calling code is sent; the
     * token, possibly null, goes to sendOtp unchanged.
     */
    fun requestOtp(type: String, token:String?) = loginRepo.sendOtp("${BridgeManager.instance.config.callingCode}${phoneNumber}",type,token).asResource()

    /**
     * isLogin true sends appDeviceBioStatus "ENABLED", false sends "DISABLED".
     */
    fun verifyOtp(verifyCode: String, isLogin: Boolean) = loginRepo.loginWith2FA(
        LoginWith2FARequest(
            type = "SMS_OTP",
            verificationParams = VerificationParams(
                phoneNumber = "${BridgeManager.instance.config.callingCode}${phoneNumber}",
                verificationCode = verifyCode
            ),
            dataConsent = marketingConsent,
            appDeviceBioStatus = if (isLogin) { "ENABLED"} else {"DISABLED"},
            projectName = "aaclub_flutter_app",
            referrerInfo = null,
            deviceInfo = DeviceUtil.getDeviceInfo(appsFlyer)
        )
    ).asResource()

    /**
     * This uses the same merge as LoginViewModel, passing the repository's user info through
     * combineUserInfo.
     */
    fun fetchUserInfo() = globalConfigUtil.combineUserInfo(userRepo.fetchUserInfo())


    fun clearLoginData() {
        loginRepo.clearLoginData()
    }

    fun updateCountdownTimer(isNeedRestart: Boolean) {
        // The timer is reached through LoginOTPCountDownTimer directly rather than held in this
        // view model, so only the flag passes through.
        LoginOTPCountDownTimer.startOTPCountDownTimer(isNeedRestart)
    }

    fun setRestartCountdown(b: Boolean) {
        restartCountdown = b
    }

    fun setPhoneNumber(number: String) {
        phoneNumber = number
    }

    fun setMarketingConsent(consent: Boolean) {
        marketingConsent = consent
    }

    fun setResendEnabled(enabled: Boolean) {
        resendEnabled = enabled
    }

    fun setVerifyType(type: String) {
        verifyType = type
    }

    fun setLoginResponse(response: LoginWith2FAResponse?) {
        loginResponse = response
        // Writing to the handle is what lets getLoginResponse find the value, since
        // getLoginResponse does not read the field.
        savedStateHandle.set("loginResponse", response)
    }

    private var loginResponse: LoginWith2FAResponse? = null
}
