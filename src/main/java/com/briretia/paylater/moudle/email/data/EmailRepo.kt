package com.briretia.paylater.moudle.email.data

import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.SendOptReq
import com.briretia.commonbiz.network.VerifyOptReq
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/** The e-mail code check of a security verification: sends the code, checks it, and times the resend. */
class EmailRepo(private val apiFactory: ApiFactory) {

    private fun api() = apiFactory.getService(CommonBizApi::class.java)

    /** Sends a code to the e-mail address of the verification named by [token]. */
    fun sendEmailOtp(token: String): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(api().sendEmailOtp(SendOptReq(token)))
    }

    fun verifyOtp(otp: String, token: String): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(api().verifyEmailOtp(VerifyOptReq(token, otp)))
    }

    /** Counts [seconds] down to 0, one a second; [onFinish] runs only when the count reached 0. */
    fun countDown(
        seconds: Long,
        onStart: (() -> Unit)?,
        onTick: ((Long) -> Unit)?,
        onFinish: (() -> Unit)?,
    ): Flow<Long> = flow {
        for (left in seconds downTo 0) {
            emit(left)
            if (left > 0) delay(1000)
        }
    }.onStart { onStart?.invoke() }
        .onEach { onTick?.invoke(it) }
        .onCompletion { if (it == null) onFinish?.invoke() }
}
