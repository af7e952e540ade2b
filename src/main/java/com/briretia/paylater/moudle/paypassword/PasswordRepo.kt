/*
 * Wraps the password and passcode endpoints of LivenessApi as cold Flows, one per operation. Each
 * function builds a flow that sends nothing until collected; on collection it fetches the
 * LivenessApi service from ApiFactory, makes one request and emits the single ApiResponse.
 * Collecting the same flow twice sends the request twice. If a request throws, the exception
 * reaches the collector and nothing is emitted.
 */
package com.briretia.paylater.moudle.paypassword

import api.LivenessApi
import com.briretia.commonbiz.network.CreatePaymentPasswordReq
import com.briretia.commonbiz.network.CreateSecurePasswordReq
import com.briretia.commonbiz.network.ForgetSecurePasscodeReq
import com.briretia.commonbiz.network.PasswordStageToken
import com.briretia.commonbiz.network.SecurePasscodeVerifyReponse
import com.briretia.commonbiz.network.SecurePasscodeVerifyReq
import com.briretia.commonbiz.network.VerifyPasswordReq
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * apiFactory is the only state shared by the functions, and the service is looked up again on
 * every collection.
 */
class PasswordRepo(private val apiFactory: ApiFactory) {

    fun createSecurePasscode(password: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.createSecurePasscode(CreateSecurePasswordReq(password)))
    }

    fun changeSecurePasscodeStep2(passcode: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.changeSecurePasscode(CreateSecurePasswordReq(passcode)))
    }

    /**
     * mobileNumber and userId may be null and are put into the request unchanged.
     */
    fun forgetSecurePasscode(stageToken: String, mobileNumber: String?, userId: String?, passcode: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.forgetSecurePasscode(ForgetSecurePasscodeReq(stageToken, mobileNumber, userId, passcode)))
    }

    /**
     * This is the only call here whose response body is a PasswordStageToken; the other
     * payment-password calls expect an untyped body.
     */
    fun checkOldPasswordIsCorrect(password: String): Flow<ApiResponse<PasswordStageToken>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.checkOldPassword(CreatePaymentPasswordReq(password)))
    }

    fun forgetPasswordStep1(): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.forgetPasswordStep1())
    }

    fun forgetPasswordStep2(password: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.forgetPasswordStep2(CreatePaymentPasswordReq(password)))
    }

    /**
     * The only CreatePaymentPasswordReq built here with a second argument, the stageToken.
     */
    fun changePassword(password: String, stageToken: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.changePaymentPassword(CreatePaymentPasswordReq(password, stageToken)))
    }

    fun createPaymentPassword(password: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.createPaymentPassword(CreatePaymentPasswordReq(password)))
    }

    /**
     * VerifyPasswordReq takes the token first and the password second, the reverse of this
     * function's parameter order.
     */
    fun passwordVerify(password: String, token: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.passwordVerify(VerifyPasswordReq(token, password)))
    }

    fun disablePassword(password: String): Flow<ApiResponse<Any>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        val reponse = api.disablePassword(CreatePaymentPasswordReq(password))
        emit(reponse)
    }

    /**
     * As in passwordVerify, the token comes before the passcode, and the response body is a
     * SecurePasscodeVerifyReponse.
     */
    fun securePasswordVerify(passcode: String, token: String): Flow<ApiResponse<SecurePasscodeVerifyReponse>> = flow {
        val api = apiFactory.getService(LivenessApi::class.java)
        emit(api.securePasswordVerify(SecurePasscodeVerifyReq(token, passcode)))
    }
}
