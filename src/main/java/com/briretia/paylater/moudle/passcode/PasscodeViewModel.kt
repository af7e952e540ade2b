/*
 * The screen turns key presses into PasscodeIntent actions for handleAction; a typed passcode,
 * whether sent by the keypad or by the button, goes through submit, which picks a request by
 * passwordType and hands it to call. call owns progressVisible and turns the first answer into one
 * PasscodeEvent. Everything the step needs beyond the passcode comes from savedStateHandle:
 * user_id, password, password_from, stage_token, phone_number, token and marketing_consent_data,
 * all read at the moment of submitting.
 */
package com.briretia.paylater.moudle.passcode

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.EncryptUtils
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import com.briretia.paylater.utils.DeviceUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Runs the passcode screen's step, by [passwordType]: creating takes the passcode on to the retype
 * step; retyping checks it matches and sets it (or resets a forgotten one); verifying logs in with
 * it; a verification's check sends it with the verification's token. Passcodes leave hashed, as
 * HMAC-SHA256 keyed with HMAC-SHA256(passcode, the user's id).
 */
class PasscodeViewModel(
    private val passwordType: String,
    private val passwordRepo: PasswordRepo,
    private val loginRepo: LoginRepo,
    private val appsFlyer: AppsFlyerService,
    private val savedStateHandle: SavedStateHandle,
) : AbstractMviViewModel<PasscodeState, PasscodeIntent, PasscodeEvent>(PasscodeState(passwordType)) {

    /**
     * A non-blank user_id extra wins; a missing or blank one falls back to the cached user id,
     * which may itself be null.
     */
    private val userId: String?
        get() = savedStateHandle.get<String>("user_id")?.takeIf { it.isNotBlank() } ?: CacheManager.getInstance().userId

    private fun hash(passcode: String): String {
        // With no usable user id, the fixed salt "paylater" is used, so the same passcode then
        // hashes the same for every such user.
        val salt = userId?.takeIf { it.isNotBlank() } ?: "paylater"
        return EncryptUtils.encryptHmacSHA256ToString(passcode, EncryptUtils.encryptHmacSHA256ToString(passcode, salt))
    }

    /**
     * PasswordChanged and Submit both submit, so a completed passcode goes on without waiting for
     * the button.
     */
    override fun handleAction(action: PasscodeIntent) {
        when (action) {
            is PasscodeIntent.InputValid -> setState { copy(inputValid = action.valid) }
            is PasscodeIntent.PasswordChanged -> submit(action.password)
            is PasscodeIntent.Submit -> submit(action.password)
        }
    }

    private fun submit(passcode: String) {
        // While a request is under way, further submits are dropped, so the automatic submit and a
        // button tap do not send the same passcode twice.
        if (state.value.progressVisible) return
        when (passwordType) {
            "secure_password_create" -> postEvent(PasscodeEvent.NextClick)
            "secure_password_re_type" -> if (passcode != savedStateHandle.get<String>("password")) {
                // A mismatch makes no request; the error carries no code.
                postEvent(PasscodeEvent.ErrorEvent(null, ResourceUtils.getString(R.string.two_passcode_not_match)))
            } else if (savedStateHandle.get<String>("password_from") == "secure_password_forget") {
                // A forgotten passcode is reset with the stage token, or an empty one if absent,
                // plus the phone number with its calling code and the user id.
                call(passwordRepo.forgetSecurePasscode(savedStateHandle.get<String>("stage_token").orEmpty(), phoneNumber(), userId, hash(passcode))) {
                    postEvent(PasscodeEvent.PasscodeUpdated)
                }
            } else {
                call(passwordRepo.createSecurePasscode(hash(passcode))) { postEvent(PasscodeEvent.PasscodeUpdated) }
            }
            "secure_password_verify" -> call(loginRepo.loginWith2FA(loginRequest(passcode))) {
                // The returned user id is cached, so later hashes on this device use it as salt.
                it?.userId?.let { id -> CacheManager.getInstance().userId = id }
                postEvent(PasscodeEvent.PasscodeUpdated)
            }
            else -> call(passwordRepo.securePasswordVerify(hash(passcode), savedStateHandle.get<String>("token").orEmpty())) {
                // The answer's token is paired with the user id as it stands now.
                postEvent(PasscodeEvent.ChallengeSuccess(ChallengeResponse(it?.token, userId)))
            }
        }
    }

    /**
     * Example: a calling code "+1" and phone_number "5550100" give "+15550100"; an absent or blank
     * extra gives null.
     */
    private fun phoneNumber(): String? =
        savedStateHandle.get<String>("phone_number")?.takeIf { it.isNotBlank() }?.let { BridgeManager.instance.config.callingCode + it }

    /**
     * A missing phone number is sent as an empty mobileNumber.
     */
    private fun loginRequest(passcode: String) = LoginWith2FARequest(
        type = "SECURE_PASSCODE",
        verificationParams = VerificationParams(mobileNumber = phoneNumber().orEmpty(), passcode = hash(passcode)),
        dataConsent = savedStateHandle.get<Boolean>("marketing_consent_data"),
        appDeviceBioStatus = "DISABLED",
        projectName = "aaclub_flutter_app",
        referrerInfo = null,
        deviceInfo = DeviceUtil.getDeviceInfo(appsFlyer),
    )

    /** Makes the call with the progress shown; a refusal goes to the screen as an error. */
    private fun <T> call(request: Flow<ApiResponse<T>>, onSuccess: (T?) -> Unit) {
        // Each call runs in its own coroutine, cancelled with the view model.
        viewModelScope.launch {
            setState { copy(progressVisible = true) }
            // Only the first answer of the flow is used; a thrown error is kept, not rethrown.
            val response = runCatching { request.first() }
            // Progress is hidden before any outcome is handled, so an error or success event never
            // arrives with the spinner still up.
            setState { copy(progressVisible = false) }
            val answer = response.getOrNull()
            when {
                // Only the code "SUCCESS" counts as success; its data may still be null.
                answer?.code == "SUCCESS" -> onSuccess(answer.data)
                // Any other code goes to the screen with the server's code and message; a thrown
                // error gives a null code and the exception's message.
                answer != null -> postEvent(PasscodeEvent.ErrorEvent(answer.code, answer.message))
                else -> postEvent(PasscodeEvent.ErrorEvent(null, response.exceptionOrNull()?.message))
            }
        }
    }
}
