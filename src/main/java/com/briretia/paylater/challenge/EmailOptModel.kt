/*
 * View model for an email one-time-code challenge that reads the user's email, runs a resend
 * countdown and sends and verifies codes. Each successful send or verify response replaces the
 * stored token, and verifyOpt submits whatever token the last success left.
 */
package com.briretia.paylater.challenge

import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.ChallengeResponse as EmailOtpResp
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.email.data.EmailRepo
import kotlinx.coroutines.flow.Flow

class EmailOptModel(private val emailRepo: EmailRepo, private val userRepo: UserRepo) :
    BaseViewModel() {
    /**
     * Replaced by the token in each successful send or verify response, and set to null if that
     * response carries none.
     */
    var token: String? = null
    fun getEmail(): String? {
        return userRepo.getUserInfo()
            ?.personalInfo?.email
    }

    /**
     * Delegates to the repository, passing the 60-second default and the optional callbacks
     * unchanged.
     */
    fun countdown(
        seconds: Long = 60,
        onStart: (() -> Unit)? = null,
        onTick: ((Long) -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
    ): Flow<Long> {
        return emailRepo.countDown(seconds, onStart, onTick, onFinish)
    }

    fun sendEmailOpt(token: String): Flow<Resource<EmailOtpResp?>> {
        return emailRepo.sendEmailOtp(token).asResource().onSuccess { emailOtpResp->
            this@EmailOptModel.token = emailOtpResp?.token
        }
    }

    fun verifyOpt(opt: String): Flow<Resource<EmailOtpResp?>> {
        // With no token yet, e.g. before any successful send, an empty string is submitted.
        return emailRepo.verifyOtp(opt,token?:"").asResource().onSuccess { emailOtpResp->
            this@EmailOptModel.token = emailOtpResp?.token
        }
    }

    companion object
}
