package com.briretia.paylater.moudle.login_new

import com.briretia.commonbiz.mvi.base.MviState

/** The login screen: Next is enabled for a valid number; the change-number link shows by default. */
data class LoginUiState(
    val phoneNumber: String = "",
    val contractChecked: Boolean = false,
    val loginButtonEnable: Boolean = false,
    val displayChangePhoneNumber: Boolean = true
) : MviState
