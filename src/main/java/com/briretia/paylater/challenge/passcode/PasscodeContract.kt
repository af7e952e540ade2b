package com.briretia.paylater.challenge.passcode

import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.router.MessageType
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.utils.ToastType
import proto.ActionOuterClass

/** What the passcode check shows: whether the last passcode was wrong, and the message for it. */
data class PasscodeUiState(
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val isVisibility: Boolean = false,
    val shouldClose: Boolean = false,
) : MviState

/** What the passcode check asks its view model to do. */
sealed class PasscodeIntent : MviAction {
    /** Start resetting a forgotten passcode, for the user of [mobileNumber] or the signed-in one. */
    data class ForgotPasscode(val mobileNumber: String?) : PasscodeIntent()

    /** Check [password] for the verification named by [token]. */
    data class VerifyPassword(val password: String, val token: String) : PasscodeIntent()
}

/** What the passcode check's view model tells it once. */
interface PasscodeEvent : MviEvent {
    data class ShowKeyboard(val show: Boolean) : PasscodeEvent
    data class Loading(val show: Boolean) : PasscodeEvent
    data class ShowToast(val message: String, val duration: ToastType) : PasscodeEvent
    data class SetEnabled(val enabled: Boolean) : PasscodeEvent
    data class TrackEvent(val action: ActionOuterClass.Action, val event: AnalyticsStatusMessage) : PasscodeEvent

    /** The passcode was right: the check is done. */
    data class Finished(val token: String) : PasscodeEvent

    /** Too many wrong passcodes: offer to reset it. */
    data class PasswordIncorrectBlock(val code: String?, val message: String?) : PasscodeEvent

    /** The passcode can't be reset here: the user is sent to customer service. */
    data object UnableForgetPasscode : PasscodeEvent

    /** The verification is blocked or expired: the check ends with [message]. */
    data class Blocked(val message: String?) : PasscodeEvent

    /** A verification the screen started, by reference id, whose result it waits for. */
    data class IvsVerify(val params: Map<String, MessageType>) : PasscodeEvent
}
