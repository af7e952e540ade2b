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
 * Logs [phone] in through the running app's own client, and loads the user with the global config into
 * the app's session as a login does (links and screens that need login check the session's user; the
 * splash then leaves both as they are, and the main screen's tabs come from the config).
 */
fun logInToThisApp(backend: Backend, phone: String): ApiResponse<LoginWith2FAResponse?> {
    val component = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MainViewModelEntryPoint::class.java) as DaggerAppComponent
    return runBlocking {
        logIn(component.apiFactory().getService(CommonBizApi::class.java), backend, phone)
            .also { component.globalConfigUtil().combineUserInfo(component.userRepo().fetchUserInfo()).collect() }
    }
}
