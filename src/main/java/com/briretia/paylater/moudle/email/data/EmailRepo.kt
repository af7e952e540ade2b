package com.briretia.paylater.moudle.email.data

import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.CheckEmail
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.EmailValidateReq
import com.briretia.commonbiz.network.SendOptReq
import com.briretia.commonbiz.network.VerifyCurrentEmailResp
import com.briretia.commonbiz.network.VerifyEmailReq
import com.briretia.commonbiz.network.VerifyOptReq
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * The user's e-mail calls: the code check of a security verification (sends the code, checks it,
 * times the resend), and the check, pre-validation and binding of an address.
 */
class EmailRepo(private val apiFactory: ApiFactory) {

    private fun api() = apiFactory.getService(CommonBizApi::class.java)

    /** Sends a code to the e-mail address of the verification named by [token]. */
    fun sendEmailOtp(token: String): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(api().sendEmailOtp(SendOptReq(token)))
    }

    fun verifyOtp(otp: String, token: String): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(api().verifyEmailOtp(VerifyOptReq(token, otp)))
    }

    /** Whether [email] is the address on the user's record. */
    fun verifyCurrentEmail(email: String): Flow<ApiResponse<VerifyCurrentEmailResp?>> = flow {
        emit(api().verifyCurrentEmail(CheckEmail(email)))
    }

    /** Binds [email] as the user's verified address; the server asks for its code check first. */
    fun verifyUserEmail(email: String, scenario: String): Flow<ApiResponse<Any>> = flow {
        emit(api().verifyUserEmail(VerifyEmailReq(email, scenario)))
    }

    /** Asks to change the address without knowing it; the server asks for a security check first. */
    fun requestForgetEmail(): Flow<ApiResponse<Any>> = flow {
        emit(api().requestForgetEmail())
    }

    /** Whether [email] may be the user's new address (valid, and no other user's). */
    fun preValidateEmail(email: String): Flow<ApiResponse<Any>> = flow {
        emit(api().preValidateEmail(EmailValidateReq(email)))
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
