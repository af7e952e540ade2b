package com.briretia.paylater.challenge.task

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.network.SendSecurePasscodeForgetStep1Request
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.challenge.ChallengeRepo
import javax.inject.Inject
import com.briretia.paylater.challenge.IVSManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Builds the reset of a forgotten secure passcode, for the number typed at login or the logged-in user. */
class ForgotTaskFactory @Inject constructor(private val challengeRepo: ChallengeRepo) {

    fun create(phoneNumber: String?, userId: String?, encryptionMobileNumber: String?, needScanFace: Boolean) =
        ForgotTask(challengeRepo, phoneNumber, userId)

    /**
     * Step 1 asks the server which checks prove the user (an SMS code, then the ID number and/or
     * birth date it has on record); the verification runs them, then the passcode screen sets a new one.
     */
    class ForgotTask(private val challengeRepo: ChallengeRepo, private val phoneNumber: String?, private val userId: String?) {
        fun execute(activity: FragmentActivity) {
            activity.lifecycleScope.launch {
                LoadingUtils.showLoading(activity)
                val mobileNumber = phoneNumber?.takeIf { it.isNotBlank() }?.let { BridgeManager.instance.config.callingCode + it }
                val result = runCatching {
                    challengeRepo.sendSecurePasscodeForgetStep1(SendSecurePasscodeForgetStep1Request(mobileNumber, userId.takeIf { mobileNumber == null })).first()
                }
                val response = result.getOrNull()
                LoadingUtils.hideLoading(activity)
                if (response?.code != "SUCCESS") {
                    ToastUtils.showToast(response?.message ?: result.exceptionOrNull()?.message, ToastType.FAIL)
                    return@launch
                }
                IVSManager.buildIvsMessage(
                    response.data,
                    bundleOf(
                        "password_type" to "secure_password_create",
                        "password_from" to "secure_password_forget",
                        "user_id" to (userId ?: response.data?.userId),
                        "phone_number" to phoneNumber,
                        "stage_token" to response.data?.stageToken,
                    )
                )
            }
        }
    }
}
