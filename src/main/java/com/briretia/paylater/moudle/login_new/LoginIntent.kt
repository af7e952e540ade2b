package com.briretia.paylater.moudle.login_new

import com.briretia.commonbiz.mvi.base.MviAction

/** What the login screen asks its view model. */
sealed class LoginIntent : MviAction {
    data class PhoneNumberChanged(val phoneNumber: String) : LoginIntent()

    data class ContractCheckChanged(val checked: Boolean) : LoginIntent()

    /** Next was clicked with a valid number and the contracts confirmed. */
    object StartLogin : LoginIntent()
}
