/*
 * Drives a payment-passcode challenge: each intent becomes a network call, and its result becomes
 * UI events or a state change. Verifying hashes the entered passcode on the device and sends the
 * hash with the challenge token to PasswordRepo. The outcome is loading, analytics, finish, block
 * or an inline error. The forgot path asks ChallengeRepo to start a reset, wraps the reply into an
 * IVS message and emits it for the screen to route. Each intent launches its own coroutine in
 * viewModelScope, so it ends when the view model is cleared.
 */
package com.briretia.paylater.challenge.passcode

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.network.SendSecurePasscodeForgetStep1Request
import com.briretia.commonbiz.router.MessageType
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.network.vo.onError as onEachFailure
import com.briretia.core.network.vo.onSuccess as onEachResponse
import com.briretia.core.network.vo.onLoading as onEachStart
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.ToastType
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import com.briretia.core.network.vo.onSuccess as onEachSuccess
import com.blankj.utilcode.util.EncryptUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass

/**
 * Starts from a default PasscodeUiState and reports most outcomes as one-off PasscodeEvents; only
 * the incorrect-passcode case changes state.
 */
class ChallengePaymentPasscodeViewModel(
    private val challengeRepo: ChallengeRepo,
    private val passwordRepo: PasswordRepo,
    private val userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle,
) : AbstractMviViewModel<PasscodeUiState, PasscodeIntent, PasscodeEvent>(PasscodeUiState()) {

    // HMAC-SHA256 of the password, keyed with HMAC-SHA256(password, salt)
    private fun encryptPassword(password: String, salt: String?): String {
        // The salt falls back in order: a non-blank salt, then the current user id, then
        // "paylater". For example, a null or "  " salt with user id "u1" gives "u1", and with no
        // user info it gives "paylater".
        val saltResult = salt?.takeIf { it.isNotBlank() } ?: userRepo.getUserInfo()?.userId ?: "paylater"
        return EncryptUtils.encryptHmacSHA256ToString(
            password,
            EncryptUtils.encryptHmacSHA256ToString(password, saltResult)
        )
    }

    private fun forgotPasscodeStep1(mobileNumber: String?) {
        viewModelScope.launch {
            // The user id is sent only when no mobile number is given, so the request carries one
            // identifier or the other.
            val userId = if (mobileNumber.isNullOrBlank()) userRepo.getUserInfo()?.userId else null
            // onEachResponse and onEachSuccess are both aliases of onSuccess, so on success both
            // handlers run and Loading(false) is posted twice.
            challengeRepo.sendSecurePasscodeForgetStep1(
                SendSecurePasscodeForgetStep1Request(mobileNumber, userId)
            )
                .asResource()
                .onEachResponse { postEvent(PasscodeEvent.Loading(false)) }
                .onEachSuccess { data ->
                    postEvent(PasscodeEvent.Loading(false))
                    // The reply is wrapped with extras so that the IVS step continues into
                    // creating a new secure passcode after a forget, tagged with the current user
                    // id (possibly null).
                    val token = IVSManager.buildIvsMessage(
                        data,
                        bundleOf(
                            "password_type" to "secure_password_create",
                            "password_from" to "secure_password_forget",
                            "user_id" to getCurrentUserId(),
                        )
                    )
                    // The token is keyed to MESSAGE_TYPE_IVS so the receiver knows how to route
                    // it.
                    postEvent(
                        PasscodeEvent.IvsVerify(
                            mapOf(
                                token to MessageType.MESSAGE_TYPE_IVS
                            )
                        )
                    )
                }
                .onEachFailure { _, code, msg ->
                    postEvent(PasscodeEvent.Loading(false))
                    // Only the listed codes get dedicated events. Any other failure shows a toast,
                    // and only when a message exists.
                    when (code) {
                        "UNABLE_FORGET_PASSCODE" -> postEvent(PasscodeEvent.UnableForgetPasscode)
                        "TOKEN_EXPIRED", "ACCOUNT_VERIFY_FAIL_BLOCK" -> postEvent(
                            PasscodeEvent.Blocked(
                                msg
                            )
                        )

                        else -> msg?.let { postEvent(PasscodeEvent.ShowToast(it, ToastType.FAIL)) }
                    }
                }
                .onEachStart { postEvent(PasscodeEvent.Loading(true)) }
                .collect()
        }
    }

    /**
     * Reads user info anew on each call and returns null when there is none.
     */
    private fun getCurrentUserId(): String? {
        return userRepo.getUserInfo()?.userId
    }

    /**
     * The passcode is hashed with a null salt, so the key always comes from the user id or
     * "paylater".
     */
    private fun verifyPassword(password: String, token: String) {
        viewModelScope.launch {
            passwordRepo.securePasswordVerify(
                encryptPassword(password, null),
                token
            ).asResource()
                .onEachStart { postEvent(PasscodeEvent.Loading(true)) }
                .onEachResponse {
                    // On success, loading stops, input is disabled, the success is tracked and the
                    // screen is finished, in that order.
                    postEvent(PasscodeEvent.Loading(false))
                    postEvent(PasscodeEvent.SetEnabled(false))
                    postEvent(
                        PasscodeEvent.TrackEvent(
                            action = ActionOuterClass.Action.PasscodeVerifyResult,
                            event = AnalyticsStatusMessage(
                                status = EventOuterClass.StatusMessage.Status.Success
                            )
                        )
                    )
                    postEvent(PasscodeEvent.Finished(""))
                }
                .onEachFailure { _, code, msg ->
                    postEvent(PasscodeEvent.Loading(false))
                    // Each failure is tracked with its code and message before the code is acted
                    // on.
                    postEvent(
                        PasscodeEvent.TrackEvent(
                            action = ActionOuterClass.Action.PasscodeVerifyResult,
                            event = AnalyticsStatusMessage(
                                status = EventOuterClass.StatusMessage.Status.Failure,
                                message = msg, code = code
                            )
                        )
                    )
                    // Wrong-passcode codes keep the user on the screen with an inline error via
                    // state. Block codes emit events instead, and any other code falls back to a
                    // toast when a message is present.
                    when (code) {
                        "IVS_ACCOUNT_BLOCK", "TOKEN_EXPIRED" -> postEvent(PasscodeEvent.Blocked(msg))
                        "INCORRECT_PAYMENT_PASSWORD", "PAYMENT_PASSWORD_INCORRECT_LEFT_TIMES" ->
                            setState { copy(isError = true, errorMessage = msg, isVisibility = true) }

                        "PAYMENT_PASSWORD_INCORRECT_BLOCK" -> postEvent(
                            PasscodeEvent.PasswordIncorrectBlock(
                                code,
                                msg
                            )
                        )

                        else -> msg?.let { postEvent(PasscodeEvent.ShowToast(it, ToastType.FAIL)) }
                    }
                }
                .collect()
        }
    }

    /**
     * Every PasscodeIntent maps to exactly one private method, so a new intent type needs a branch
     * here.
     */
    override fun handleAction(action: PasscodeIntent) {
        when (action) {
            is PasscodeIntent.ForgotPasscode -> forgotPasscodeStep1(action.mobileNumber)
            is PasscodeIntent.VerifyPassword -> verifyPassword(action.password, action.token)
        }
    }

}
