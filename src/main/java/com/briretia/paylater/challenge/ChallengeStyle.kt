package com.briretia.paylater.challenge

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.DefaultProcessType
import com.briretia.paylater.moudle.passcode.BasePasscodeActivity

/** How a verification's check is shown in the row that offers another method: its icon and title. */
enum class ChallengeStyle(@DrawableRes val imageId: Int, @StringRes val titleId: Int) {
    SECURE_PASSCODE(android.R.drawable.ic_lock_lock, R.string.verify_passcode);

    companion object {
        /** The style of the check of this type, or null for a type shown without the row. */
        fun fromType(type: String?): ChallengeStyle? = entries.firstOrNull { it.name == type }
    }
}

/** Makes this screen a step of the security verification it was opened for (its extras name the run). */
fun BasePasscodeActivity<*, *, *, *, *>.prepareChallenge() {
    flowEngine.setup(
        intent = intent,
        processType = DefaultProcessType(),
        onGotoEntryAction = { finish() },
        onGotoFlowStatusPage = { finish() },
        onInterceptorFlow = { false },
        processTypeCallback = { bundle, passed -> IVSManager.onChallengeResult(bundle, passed) },
    )
}
