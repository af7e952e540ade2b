package com.briretia.paylater.challenge

import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.Order
import com.briretia.commonbiz.network.SendESignOTPResp
import com.briretia.commonbiz.network.SendOTPReq
import com.briretia.commonbiz.network.SendSecurePasscodeForgetOTPRequest
import com.briretia.commonbiz.network.SendSecurePasscodeForgetOTPResponse
import com.briretia.commonbiz.network.SendSecurePasscodeForgetStep1Request
import com.briretia.commonbiz.network.VerifyDobReq
import com.briretia.commonbiz.network.VerifyESignOTPReq
import com.briretia.commonbiz.network.VerifyIcDobForForgetSecurePasscodeResponse
import com.briretia.commonbiz.network.VerifyIcNumberAndDobReq
import com.briretia.commonbiz.network.VerifyIcNumberDobForForgetSecurePasscodeRequest
import com.briretia.commonbiz.network.VerifyIcNumberReq
import com.briretia.commonbiz.network.VerifyOTPReq
import com.briretia.commonbiz.network.VerifySecurePasscodeForgetOTPRequest
import com.briretia.commonbiz.network.VerifySecurePasscodeForgetOTPResponse
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The security-verification calls of the challenge screens. Each method returns a cold flow that
 * sends its request when collected and emits the one response.
 */
class ChallengeRepo(private val apiFactory: ApiFactory) {

    private fun api() = apiFactory.getService(CommonBizApi::class.java)

    /** Sends the SMS (or voice, by type) code of the challenge named by token. */
    fun sendOTP(userId: String, type: String, token: String): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(api().sendSecurityOtp(SendOTPReq(type = type, token = token, captchaType = null, captchaToken = null)))
    }

    fun verifyOTP(userId: String, otp: String, token: String): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(api().verifyOtp(VerifyOTPReq(token, otp)))
    }

    /** The e-sign code of an order; the answer's signId goes with the code's verification. */
    fun sendESignOTP(orderId: String): Flow<ApiResponse<SendESignOTPResp>> = flow {
        emit(api().sendESignOtp(orderId))
    }

    fun verifyESignOTP(orderId: String, otp: String, signId: String): Flow<ApiResponse<Order>> = flow {
        emit(api().verifyESignOtp(orderId, VerifyESignOTPReq(otp, signId)))
    }

    /** Checks the ID number, the birth date or both, as the challenge type (pageType) asks. */
    fun verifyIdentity(
        userId: String,
        pageType: String,
        idNumber: String,
        dob: String,
        token: String
    ): Flow<ApiResponse<ChallengeResponse?>> = flow {
        emit(
            when (pageType) {
                "IC_NUMBER" -> api().verifyIcNumber(userId, VerifyIcNumberReq(idNumber, token))
                "IVS_DOB" -> api().verifyDob(userId, VerifyDobReq(dob, token))
                else -> api().verifyIcNumberAndDob(userId, VerifyIcNumberAndDobReq(idNumber, dob, token))
            }
        )
    }

    fun sendSecurePasscodeForgetStep1(request: SendSecurePasscodeForgetStep1Request): Flow<ApiResponse<SendSecurePasscodeForgetOTPResponse>> =
        flow {
            emit(api().sendSecurePasscodeForgetStep1(request))
        }

    /** Sends the code of a forgotten passcode's reset again (by SMS or voice, after a captcha). */
    fun sendSecurePasscodeForgetOTP(request: SendSecurePasscodeForgetOTPRequest): Flow<ApiResponse<SendSecurePasscodeForgetOTPResponse>> =
        flow {
            emit(api().sendSecurePasscodeForgetOTP(request))
        }

    /** Checks the code of a forgotten passcode's reset; the answer's stage token lets the reset go on. */
    fun verifySecurePasscodeForgetOTP(request: VerifySecurePasscodeForgetOTPRequest): Flow<ApiResponse<VerifySecurePasscodeForgetOTPResponse>> =
        flow {
            emit(api().verifySecurePasscodeForgetOTP(request))
        }

    /** Checks the ID number and birth date of a forgotten passcode's reset (token: its stage token). */
    fun verifyIcDobForForgetSecurePasscode(
        token: String,
        mobileNumber: String?,
        userId: String?,
        idNumber: String,
        dob: String
    ): Flow<ApiResponse<VerifyIcDobForForgetSecurePasscodeResponse>> = flow {
        emit(api().verifyIcDobForForgetSecurePasscode(VerifyIcNumberDobForForgetSecurePasscodeRequest(token, mobileNumber, userId, idNumber, dob)))
    }
}
