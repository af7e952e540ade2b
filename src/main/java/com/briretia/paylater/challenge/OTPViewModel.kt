/*
 * Drives an OTP screen: it sends a one-time code, verifies the code the user enters, and runs a
 * resend countdown. There are three branches, chosen by state set before use: the
 * forget-secure-passcode scene, the "esign" bizType, and the default challenge. sendOTP and
 * onVerifyInputCompleted each launch a coroutine in viewModelScope, wrap a repository flow as a
 * resource stream, and report start, success and failure through the LiveData fields. A send
 * success stores stageToken or signId, and the later verify call sends them back, so a send should
 * finish before a verify. startCountdown and cancelCountdownJob share countdownJob and
 * countingDown so that only one countdown runs at a time.
 */
package com.briretia.paylater.challenge

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import router.RouterHelper
import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.SendSecurePasscodeForgetOTPRequest
import com.briretia.commonbiz.network.VerifySecurePasscodeForgetOTPRequest
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.SingleLiveEvent
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onError as resourceOnError
import com.briretia.core.network.vo.onLoading as resourceOnStart
import com.briretia.core.network.vo.onSuccess as resourceOnSuccess
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.utils.cancelJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

class OTPViewModel(
    private val repo: ChallengeRepo,
    userRepo: UserRepo,
) : BaseViewModel() {

    companion object {
        /**
         * Length of the resend countdown in seconds; it is also the initial value of countdown.
         */
        private const val COUNT_DOWN_LENGTH = 60
    }

    var scene: String? = null       //场景值，区分challenge 和 重制支付码

    var requestId: String? = null
    var stageToken: String? = null

    var contactNumber: String? = null
    /**
     * Only the value "esign" changes the branch taken; any other value uses the default challenge
     * calls.
     */
    var bizType: String = "internal"
    var signId: String? = null
    var otpCode = ""
    /**
     * Read once at construction, because userRepo is not kept as a property; later user-info
     * changes are not picked up.
     */
    var mobileNumber = userRepo.getUserInfo()?.personalInfo?.mobileNumber ?: ""
    val userId = userRepo.getUserInfo()?.userId ?: ""

    // Error codes that block further OTP attempts
    private val blockedErrorCodes = listOf(
        "IMPROPER_OPERATION",
        "OTP_INCORRECT_BLOCK",
        "INCORRECT_OTP_BLOCK_SINGULAR",
        "OTP_OUT_OF_LIMITS",
        "IVS_ACCOUNT_BLOCK"
    )

    val challengeResult = MutableLiveData<ChallengeResponse>()

    val sendResult = MutableLiveData<Any?>()

    val loading = MutableLiveData(false)

    val resendEnabled = MutableLiveData(false)

    /**
     * Holds the blocked flag, the server error code and the message; every post in this class sets
     * the flag to true.
     */
    private val _error = MutableLiveData<Triple<Boolean, String, String>>()
    val error: MutableLiveData<Triple<Boolean, String, String>> = _error
    private var countdownJob: Job? = null
    /**
     * Guards startCountdown so a second call while a countdown is running does not start another
     * job.
     */
    private var countingDown = false

    val countdown = MutableLiveData(COUNT_DOWN_LENGTH)
    val signReady = MutableLiveData<Boolean>()
    val orderEvent = SingleLiveEvent<Any?>()
    val errorEvent = SingleLiveEvent<Pair<String?, String?>>()

    val onVerifyInputCompleted: (String) -> Unit = { otp ->
        otpCode = otp
        viewModelScope.launch {
            // Forget-passcode verify. If stageToken is null, nothing is requested and loading is
            // left untouched, but the method still returns.
            if (scene == "APP_LOCAL_FORGET_SECURE_PASSCODE") {
                stageToken?.let { token ->
                    repo.verifySecurePasscodeForgetOTP(
                        VerifySecurePasscodeForgetOTPRequest(
                            stageToken = token,
                            mobileNumber = if (contactNumber.isNullOrBlank()) null else BridgeManager.instance.config.callingCode + contactNumber,
                            userId = userId,
                            otp = otp
                        )
                    )
                        .asResource()
                        .resourceOnSuccess {
                            // The new stageToken replaces the old one so a later call in this
                            // scene sends the latest token.
                            loading.postValue(false)
                            stageToken = it?.stageToken
                            challengeResult.postValue(ChallengeResponse(it?.stageToken, userId))
                        }
                        .resourceOnStart {
                            loading.postValue(true)
                        }
                        .resourceOnError { e, code, message ->
                            if (code == "ACCOUNT_VERIFY_FAIL_BLOCK") {
                                // This code goes to errorEvent instead of handleError, so the
                                // screen can treat it separately from the blocked-code dialog and
                                // the toasts.
                                loading.postValue(false)
                                challengeResult.postValue(null)
                                errorEvent.postValue(Pair(code, message))
                            } else {
                                handleError(e, message)
                            }
                        }
                        .collect()
                }
                return@launch
            }

            if (bizType == "esign") {
                // signId comes from a prior esign sendOTP success; if it is missing, an empty
                // string is sent.
                repo.verifyESignOTP(requestId ?: "", otp, signId ?: "")
                    .asResource()
                    .resourceOnSuccess {
                        loading.postValue(false)
                        orderEvent.postValue(it)
                    }
                    .resourceOnError { e, _, msg ->
                        loading.postValue(false)
                        // orderEvent carries either the success payload or a Pair of exception and
                        // message, so observers must check the type.
                        orderEvent.postValue(Pair(e, msg))
                    }
                    .resourceOnStart {
                        loading.postValue(true)
                    }
                    .collect()
            } else {
                // Reuses the stageToken stored by the default sendOTP success; an empty string is
                // sent if no send has succeeded yet.
                repo.verifyOTP(userId, otp, stageToken.orEmpty())
                    .asResource()
                    .resourceOnSuccess {
                        loading.postValue(false)
                        stageToken = it?.token
                        challengeResult.postValue(it)
                    }
                    .resourceOnStart {
                        loading.postValue(true)
                    }
                    .resourceOnError { e, _, message ->
                        handleError(e, message)
                    }
                    .collect()
            }
        }
        Timber.d("onVerifyInputCompleted")
    }

    /**
     * rid is used only in the forget-passcode scene, where it is sent as the request's captchaToken.
     */
    fun sendOTP(type: String = "SMS", rid: String? = null) {
        // The send branches mirror the verify branches, with the scene checked first, so the
        // forget-passcode scene wins even when bizType is "esign".
        viewModelScope.launch {
            if (scene == "APP_LOCAL_FORGET_SECURE_PASSCODE") {
                repo.sendSecurePasscodeForgetOTP(
                    SendSecurePasscodeForgetOTPRequest(
                        mobileNumber = if (contactNumber.isNullOrBlank()) null else BridgeManager.instance.config.callingCode + contactNumber,
                        userId = if (userId.isBlank()) null else userId,
                        type = type,
                        stageToken = stageToken,
                        captchaType = null,
                        captchaToken = rid
                    )
                )
                    .asResource()
                    .resourceOnSuccess {
                        loading.postValue(false)
                        sendResult.postValue(it)
                        // The token is stored after sendResult is posted; both happen in the same
                        // callback, so a verify started from the UI sees the new token.
                        stageToken = it?.stageToken
                    }
                    .resourceOnError { e, code, msg ->
                        if (e is AtomeHttpException) {
                            // Blocked codes are read from the exception's meta, not from the code
                            // argument, and are handled before the when block below.
                            val meta = e.meta
                            val errorCode = meta.code
                            if (blockedErrorCodes.contains(errorCode)) {
                                resendEnabled.postValue(true)
                                loading.postValue(false)
                                cancelCountdownJob()
                                countdown.postValue(0)
                                challengeResult.postValue(null)
                                // Example: a meta code of "OTP_OUT_OF_LIMITS" stops the countdown,
                                // sets it to 0, enables resend and posts Triple(true,
                                // "OTP_OUT_OF_LIMITS", msg).
                                _error.postValue(Triple(true, errorCode ?: "", msg.orEmpty())); return@resourceOnError
                            }
                        }
                        // Any other failure also ends the countdown and enables resend, so the
                        // user can request a new code at once.
                        resendEnabled.postValue(true)
                        loading.postValue(false)
                        cancelCountdownJob()
                        countdown.postValue(0)
                        challengeResult.postValue(null)
                        when (code) {
                            "ACCOUNT_VERIFY_FAIL_BLOCK" -> {
                                errorEvent.postValue(Pair(code, msg))
                            }
                            "NEED_CAPTCHA" -> {
                                // When a captcha is required, the OTP type is passed on to the
                                // captcha route; its rid can later be sent back through sendOTP.
                                RouterHelper.getInstance().build("/path/ChallengeOTPActivity").with(bundleOf("OTP_TYPE" to type)).navigation()
                            }
                            else -> {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.otp_common_error), ToastType.FAIL)
                            }
                        }
                    }
                    .resourceOnStart {
                        loading.postValue(true)
                    }
                    .collect()
                return@launch
            }

            if (bizType == "esign") {
                repo.sendESignOTP(requestId ?: "")
                    .asResource()
                    .resourceOnSuccess {
                        // Stored for the esign verify call; signReady reports whether a signing
                        // OTP was sent.
                        signId = it?.signId
                        loading.postValue(false)
                        signReady.postValue(true)
                    }
                    .resourceOnError { _, _, _ ->
                        loading.postValue(false)
                        signReady.postValue(false)
                    }
                    .resourceOnStart {
                        loading.postValue(true)
                    }
                    .collect()
            } else {
                repo.sendOTP(
                    userId,
                    type,
                    stageToken
                        ?: ""
                )
                    .asResource()
                    .resourceOnSuccess {
                        loading.postValue(false)
                        sendResult.postValue(it)
                        stageToken = it?.token
                    }
                    .resourceOnStart {
                        loading.postValue(true)
                    }
                    .resourceOnError { e, _, msg ->
                        resendEnabled.postValue(true)
                        loading.postValue(false)
                        cancelCountdownJob()
                        countdown.postValue(0)
                        challengeResult.postValue(null)
                        // Here a blocked code becomes an error post, and any other failure shows
                        // the generic toast, never the server message.
                        val errorCode = (e as? AtomeHttpException)?.meta?.code
                        if (e is AtomeHttpException && blockedErrorCodes.contains(errorCode)) {
                            _error.postValue(Triple(true, errorCode ?: "", msg.orEmpty()))
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.otp_common_error), ToastType.FAIL)
                        }
                    }
                    .collect()
            }
        }
    }

    /**
     * Used for verify failures. Unlike send failures, it does not reset countdown or enable
     * resend, and it cancels the countdown only for blocked codes.
     */
    private fun handleError(e: Throwable?, message: String?) {
        loading.postValue(false)
        challengeResult.postValue(null)
        if (e is AtomeHttpException) {
            val errorCode = e.meta.code
            if (blockedErrorCodes.contains(errorCode)) {
                cancelCountdownJob()
                _error.postValue(Triple(true, errorCode ?: "", message.orEmpty()))
                return
            }
        }
        // A null message shows no toast, so the only visible sign of failure is challengeResult
        // becoming null.
        message?.let {
            ToastUtils.showToast(it, ToastType.FAIL)
        }
    }

    private fun cancelCountdownJob() {
        // Does nothing when no countdown has been started.
        countdownJob?.run {
            cancelJob(this)
        }
    }

    val startCountdown: () -> kotlin.Unit = {
        if (!countingDown) {
            countdownJob = viewModelScope.launch {
                flow {
                    // Each value is emitted after a one-second delay, so the first tick (60)
                    // arrives after one second and 0 arrives after about 61 seconds, with 61
                    // values in all.
                    for (i in COUNT_DOWN_LENGTH downTo 0) {
                        delay(1000)
                        emit(i)
                    }
                }.flowOn(Dispatchers.IO)
                    .onStart { countingDown = true }
                    .onCompletion {
                        // onCompletion also runs when the collecting coroutine is cancelled, so
                        // countingDown is reset after cancelCountdownJob and a new countdown can
                        // start.
                        countingDown = false
                    }.collect {
                        // postValue is used so the update is safe from the collector's thread;
                        // rapid posts may coalesce before observers see them.
                        countdown.postValue(it)
                    }
            }
        }
    }
}
