package com.briretia.paylater.moudle.login_new

import com.briretia.commonbiz.mvi.base.MviEvent

/** What the login view model tells the screen once. */
sealed class LoginEvent : MviEvent {
    /** Run the login task; the code goes out on channelType, with the consent checkbox state. */
    data class StartLoginTask(
        val channelType: String,
        val checkBoxId: String?,
        val checkBoxStatus: Boolean
    ) : LoginEvent()
}
