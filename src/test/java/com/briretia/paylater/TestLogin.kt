package com.briretia.paylater

import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.core.network.data.ApiResponse
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Logs [phone] in through the app's API with the code the backend replacement issued for it. */
suspend fun logIn(api: CommonBizApi, backend: Backend, phone: String): ApiResponse<LoginWith2FAResponse?> {
    api.sendOtp(SendOTPRequest(phone, "LOGIN", null, null))
    return api.loginWith2FA(LoginWith2FARequest("SMS_OTP", VerificationParams(phoneNumber = phone, verificationCode = backend.lastIssuedOtp()), null, null, null, null, null), "")
}

/**
 * Logs [phone] in through the running app's own client, and loads the user into the app's session as
 * a user who logged in earlier has it (links and screens that need login check the session's user).
 */
fun logInToThisApp(backend: Backend, phone: String): ApiResponse<LoginWith2FAResponse?> {
    val component = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MainViewModelEntryPoint::class.java) as DaggerAppComponent
    return runBlocking {
        logIn(component.apiFactory().getService(CommonBizApi::class.java), backend, phone)
            .also { component.userRepo().fetchUserInfo().collect() }
    }
}
