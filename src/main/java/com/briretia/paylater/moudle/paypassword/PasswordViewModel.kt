/*
 * ViewModel for the login, payment password and secure passcode flows. Each password or passcode
 * goes through hashPassword before it is handed to PasswordRepo or LoginRepo, and the repo call is
 * returned wrapped with asResource for the screen to collect. Flow values such as currency, price,
 * token and the event id pair are stored in SavedStateHandle, so they outlive process recreation.
 * Only forgetPasswordStep1 collects its own result, and it reports the outcome through the two
 * LiveData fields.
 */
package com.briretia.paylater.moudle.paypassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.PasswordStageToken
import com.briretia.commonbiz.network.SecurePasscodeVerifyReponse
import com.briretia.commonbiz.network.SendSecurePasscodeForgetStep1Request
import com.briretia.commonbiz.network.SendSecurePasscodeForgetOTPResponse
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.utils.DeviceUtil
import com.blankj.utilcode.util.EncryptUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PasswordViewModel(
    private val repo: PasswordRepo,
    private val userRepo: UserRepo,
    private val loginRepo: LoginRepo,
    private val appsFlyer: AppsFlyerService,
    private val challengeRepo: ChallengeRepo,
    private val globalConfigUtil: GlobalConfigUtil,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Posted as (true, message) only when forgetPasswordStep1 fails with IMPROPER_OPERATION; a
     * null message becomes an empty string.
     */
    val errorLiveData: MutableLiveData<Pair<Boolean, String>> = MutableLiveData()
    /**
     * Carries (true, server data) when step 1 asks for security verification, and (false, null)
     * when step 1 succeeds.
     */
    val securityVerificationLiveData: MutableLiveData<Pair<Boolean, Any?>> = MutableLiveData()

    private var eventIdKeyCache: String? = null
    private var eventIdValueCache: String? = null
    private var tokenCache: String = ""
    private var currencyCache: String = ""
    private var priceCache: String = ""

    /**
     * The getter reads only SavedStateHandle and gives an empty string when "currency" was never
     * set.
     */
    var currency: String
        get() = savedStateHandle.get<String>("currency").orEmpty()
        set(value) {
            currencyCache = value
            savedStateHandle.set("currency", value)
        }

    /**
     * Unlike currency, price and token, this has no empty default and can be null.
     */
    var eventIdKey: String?
        get() = savedStateHandle.get<String>("eventIdKey")
        set(value) {
            eventIdKeyCache = value
            savedStateHandle.set("eventIdKey", value)
        }

    var eventIdValue: String?
        get() = savedStateHandle.get<String>("eventIdValue")
        set(value) {
            eventIdValueCache = value
            savedStateHandle.set("eventIdValue", value)
        }

    var price: String
        get() = savedStateHandle.get<String>("price").orEmpty()
        set(value) {
            priceCache = value
            savedStateHandle.set("price", value)
        }

    var token: String
        get() = savedStateHandle.get<String>("token").orEmpty()
        set(value) {
            tokenCache = value
            savedStateHandle.set("token", value)
        }

    // Falls back to the user id (or "paylater") as salt, then applies HMAC-SHA256 twice.
    private fun hashPassword(password: String, salt: String?): String {
        // A null or blank salt falls back to the cached user id, and to "paylater" when there is
        // no user info. For example, salt "  " with userId "u1" uses "u1".
        val saltValue = if (salt.isNullOrBlank()) userRepo.getUserInfo()?.userId ?: "paylater" else salt
        // The first HMAC of the password, keyed with the salt, becomes the key for a second HMAC
        // over the same password. The result therefore changes if either the password or the salt
        // changes.
        return EncryptUtils.encryptHmacSHA256ToString(password, EncryptUtils.encryptHmacSHA256ToString(password, saltValue))
    }

    /**
     * Only the hashed passcode reaches the repo, together with the caller's token.
     */
    fun securePasswordVerify(passcode: String, token: String, salt: String?) =
        repo.securePasswordVerify(hashPassword(passcode, salt), token).asResource()

    /**
     * Null when no user info is cached or it has no personal info.
     */
    val mobileNumber: String?
        get() = userRepo.getUserInfo()?.personalInfo?.mobileNumber

    val userId: String?
        get() = userRepo.getUserInfo()?.userId

    /**
     * userId is sent only when mobileNumber is null or blank. With a mobile number present, userId
     * goes out as null.
     */
    fun sendSecurePasscodeForgetOtp(mobileNumber: String?, sessionToken: String?) =
        challengeRepo.sendSecurePasscodeForgetStep1(
            SendSecurePasscodeForgetStep1Request(
                mobileNumber = mobileNumber,
                userId = if (mobileNumber.isNullOrBlank()) userRepo.getUserInfo()?.userId else null
            )
        ).asResource()

    /**
     * The OTP channel is fixed to "SMS".
     */
    fun sendOtp(mobileNumber: String, otpToken: String?) = loginRepo.sendOtp(mobileNumber, "SMS", otpToken).asResource()

    /**
     * Hashes must be built with the same salt for a password to match across create, verify and
     * change. A null salt here falls back to the user id, as in hashPassword.
     */
    fun changePassword(password: String, stageToken: String, salt: String?) = repo.changePassword(hashPassword(password, salt), stageToken).asResource()

    fun changeSecurePasscode(password: String, salt: String?) = repo.changeSecurePasscodeStep2(hashPassword(password, salt)).asResource()

    fun checkOldPasswordIsCorrect(password: String, salt: String?) = repo.checkOldPasswordIsCorrect(hashPassword(password, salt)).asResource()

    fun createPaymentPassword(password: String, salt: String?) = repo.createPaymentPassword(hashPassword(password, salt)).asResource()

    fun createSecurePasscode(passcode: String, salt: String?) = repo.createSecurePasscode(hashPassword(passcode, salt)).asResource()

    fun disablePassword(password: String, salt: String?) = repo.disablePassword(hashPassword(password, salt)).asResource()

    fun fetchUserInfo() = globalConfigUtil.combineUserInfo(userRepo.fetchUserInfo())

    fun forgetPasswordStep1() {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            repo.forgetPasswordStep1().asResource()
                .onLoading {
                    LoadingUtils.showLoading()
                }
                .onError { _, code, message, data ->
                    LoadingUtils.hideLoading()
                    // Codes are matched by exact string. Any other code only shows a toast, and
                    // nothing is shown when the message is null.
                    when {
                        code == "NEED_SECURITY_VERIFICATION" -> {
                            securityVerificationLiveData.postValue(Pair(true, data))
                        }
                        code == "IMPROPER_OPERATION" -> {
                            errorLiveData.postValue(Pair(true, message ?: ""))
                        }
                        else -> {
                            if (message != null) {
                                ToastUtils.showToast(message, ToastType.FAIL)
                            }
                        }
                    }
                }.onSuccess {
                    LoadingUtils.hideLoading()
                    securityVerificationLiveData.postValue(Pair(false, null))
                }.collect()
        }
    }

    /**
     * Step two sends only the hashed new password. Any stage token is left to the repo.
     */
    fun forgetPasswordStep2(password: String, salt: String?) = repo.forgetPasswordStep2(hashPassword(password, salt)).asResource()

    fun forgetSecurePasscode(stageToken: String, phone: String?, salt: String?, passcode: String) =
        repo.forgetSecurePasscode(stageToken, phone, salt.takeIf { phone.isNullOrBlank() }, hashPassword(passcode, salt)).asResource()

    fun loginWith2FA(
        mobileNumber: String,
        passcode: String,
        trustDevice: Boolean,
        secureEnabled: Boolean,
        userId: String?
    ) = loginRepo.loginWith2FA(
        LoginWith2FARequest(
            type = "SECURE_PASSCODE",
            verificationParams = VerificationParams(
                mobileNumber = mobileNumber,
                passcode = hashPassword(passcode, if (userId.isNullOrBlank()) CacheManager.getInstance().userId else userId)
            ),
            dataConsent = trustDevice,
            appDeviceBioStatus = if (secureEnabled) "ENABLED" else "DISABLED",
            projectName = "aaclub_flutter_app",
            referrerInfo = null,
            deviceInfo = DeviceUtil.getDeviceInfo(appsFlyer)
        )

    ).asResource()

    /**
     * Same shape as securePasswordVerify, but goes through repo.passwordVerify.
     */
    fun passwordVerify(password: String, token: String, salt: String?) = repo.passwordVerify(hashPassword(password, salt), token).asResource()
}
