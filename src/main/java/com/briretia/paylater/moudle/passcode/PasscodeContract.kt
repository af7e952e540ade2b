package com.briretia.paylater.moudle.passcode

import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.mvi.base.ScanIntentContract
import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.core.utils.ResourceUtils

/** What the passcode screen asks its view model to do. */
sealed class PasscodeIntent : MviAction {
    /** Whether the typed passcode has all its digits. */
    data class InputValid(val valid: Boolean) : PasscodeIntent()

    /** All digits were typed: the passcode goes on as if confirmed. */
    data class PasswordChanged(val password: String) : PasscodeIntent()

    data class Submit(val password: String) : PasscodeIntent()
}

/** What the passcode screen shows; its texts follow the screen's [passwordType]. */
data class PasscodeState(
    val passwordType: String,
    val inputValid: Boolean = false,
    val progressVisible: Boolean = false,
) : MviState {
    /** Creating goes on to the retype step; the other steps confirm. */
    val confirmText: String
        get() = ResourceUtils.getString(if (passwordType == "secure_password_create") R.string.passcode_next else R.string.confirm)

    /** The other-method row shows only while checking the passcode for a verification. */
    val challengeContainerInvisible: Boolean get() = passwordType != "secure_password_challenge"

    /** Setting a passcode can only be left through close; the other steps go back. */
    val closeVisible: Boolean get() = passwordType == "secure_password_create"

    val backOpVisible: Boolean get() = !closeVisible

    fun getTitle(): String = ResourceUtils.getString(
        when (passwordType) {
            "secure_password_create" -> R.string.passcode_create_title
            "secure_password_re_type" -> R.string.confirm_your_secure_passcode
            else -> R.string.enter_your_secure_passcode
        }
    )

    fun getDescription(): String = when (passwordType) {
        "secure_password_create" -> ResourceUtils.getString(R.string.to_better_protect_your_account_6_digi_passcode)
        "secure_password_re_type" -> ResourceUtils.getString(R.string.please_retype_your_passcode_to_confirm)
        else -> ""
    }
}

/** What the passcode screen's view model tells it once. */
sealed interface PasscodeEvent : MviEvent, ScanIntentContract {
    /** The passcode passed the verification's check: [challengeResponse] carries its token and user. */
    data class ChallengeSuccess(val challengeResponse: ChallengeResponse?) : PasscodeEvent

    data class ErrorEvent(
        val errorCode: String?,
        val errorMessage: String?,
        val challengeResponse: ChallengeResponse? = null,
    ) : PasscodeEvent

    /** The new passcode was typed: the retype step opens. */
    data object NextClick : PasscodeEvent

    /** The passcode was set, or the user logged in with it. */
    data object PasscodeUpdated : PasscodeEvent

    data object ClearInput : PasscodeEvent

    data object Close : PasscodeEvent
}
