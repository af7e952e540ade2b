package com.briretia.paylater

import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.core.network.data.ApiResponse

/** Logs [phone] in through the app's API with the code the backend replacement issued for it. */
suspend fun logIn(api: CommonBizApi, backend: Backend, phone: String): ApiResponse<LoginWith2FAResponse?> {
    api.sendOtp(SendOTPRequest(phone, "LOGIN", null, null))
    return api.loginWith2FA(LoginWith2FARequest("SMS_OTP", VerificationParams(phoneNumber = phone, verificationCode = backend.lastIssuedOtp()), null, null, null, null, null), "")
}
