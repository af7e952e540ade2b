package unnamed

import android.app.Activity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.challenge.IVSManager

// The verification's values that a check screen's flow engine carries in its extras (as
// IVSManager opens the screen), and what the screen writes back for the next check.

/** The verification's token, passed from check to check. */
fun FlowEngine.stageToken(): String? = extras.getString("token")

fun FlowEngine.setStageToken(token: String) = extras.putString("token", token)

fun FlowEngine.userId(): String? = extras.getString("user_id")

fun FlowEngine.setUserId(userId: String?) = extras.putString("user_id", userId)

/** The type of the check this screen shows ("SECURE_PASSCODE", ...). */
fun FlowEngine.challengeType(): String? = extras.getString("challengeType")

fun FlowEngine.phoneNumber(): String? = extras.getString("mobileNumber")

fun FlowEngine.encryptionMobileNumber(): String? = extras.getString("encryptionMobileNumber")

/** Whether the check has another method the user may switch to. */
fun FlowEngine.canSwitchChallenge(): Boolean = IVSManager.hasAlternative(extras)

/** The check was refused: the user is told so and may try again, with the token the server answered, if any. */
fun FlowEngine.showChallengeError(activity: Activity, response: ChallengeResponse?) {
    response?.token?.let { setStageToken(it) }
    ToastUtils.showToast(activity.getString(R.string.incorrect_passcode), ToastType.FAIL)
}
