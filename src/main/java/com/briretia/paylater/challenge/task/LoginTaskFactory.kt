package com.briretia.paylater.challenge.task

import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager
import com.briretia.paylater.moudle.login.data.LoginRepo
import javax.inject.Inject

/**
 * Builds the login task of a number typed on the login screen (without calling code and leading
 * "0"). checkBoxStatus is the state of the data-consent checkbox with id checkBoxId; extraParams
 * carries the screen's extras (the checked contract ids).
 */
class LoginTaskFactory @Inject constructor(
    private val loginRepo: LoginRepo,
    private val reCaptchaManager: GoogleReCaptchaManager
) {
    fun create(
        phoneNumber: String,
        deepLink: String?,
        entrySourcePageName: String?,
        channelType: String?,
        checkBoxId: String?,
        checkBoxStatus: Boolean?,
        extraParams: Map<String, Any?>
    ): LoginTask = LoginTask(
        LoginTask.Params(
            phoneNumber, deepLink, entrySourcePageName, channelType, checkBoxId, checkBoxStatus, extraParams
        ),
        loginRepo,
        reCaptchaManager
    )
}
