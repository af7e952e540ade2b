package com.briretia.paylater.moudle.login.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LoginTypeRequest
import com.briretia.commonbiz.network.LoginTypeResponse
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager
import com.briretia.paylater.moudle.login.utils.LoginOTPCountDownTimer
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import service.IntegrityProvider

/**
 * The login calls: how a number logs in, sending the SMS code, logging in with the second factor,
 * logging out. A captcha token, when the server asked for one, travels with the first two.
 */
class LoginRepo @Inject constructor(
    private val apiFactory: ApiFactory,
    private val integrityProvider: IntegrityProvider
) {
    private val api: CommonBizApi
        get() = apiFactory.getService(CommonBizApi::class.java)

    /** The number's default login type (SMS_OTP or SECURE_PASSCODE); mobileNumber has the calling code. */
    fun getLoginType(mobileNumber: String, captchaToken: String?): Flow<ApiResponse<LoginTypeResponse?>> = flow {
        emit(api.updateLoginDefaultType(LoginTypeRequest(mobileNumber, captchaType(captchaToken), captchaToken)))
    }

    /** type is the channel: "SMS", "VOICE" or "WHATSAPP". */
    fun sendOtp(mobileNumber: String, type: String, captchaToken: String?): Flow<ApiResponse<Any>> = flow {
        emit(api.sendOtp(SendOTPRequest(mobileNumber, type, captchaType(captchaToken), captchaToken)))
    }

    /**
     * The request goes out with a Play Integrity token made over its hash. Where no token could be
     * had, the header is sent empty and the server judges.
     */
    fun loginWith2FA(request: LoginWith2FARequest): Flow<ApiResponse<LoginWith2FAResponse?>> = flow {
        val token = integrityToken(EncryptUtils.encryptSHA256ToString(GsonUtils.toJson(request)))
        emit(api.loginWith2FA(request, token))
    }

    fun logout(): LiveData<Resource<Any>> = flow { emit(api.logout()) }.asResource().asLiveData()

    /** The login is done: the resend countdown of its SMS code stops. */
    fun clearLoginData() {
        LoginOTPCountDownTimer.cancelCountDown()
    }

    private fun captchaType(captchaToken: String?): String? =
        captchaToken?.let { GoogleReCaptchaManager.CAPTCHA_TYPE }

    private suspend fun integrityToken(hash: String): String = suspendCancellableCoroutine { continuation ->
        integrityProvider.getToken(hash) { result ->
            result.error?.let { timber.log.Timber.e(it) }
            if (continuation.isActive) continuation.resume(result.token ?: "")
        }
    }
}
