package com.briretia.paylater.challenge.captch.google

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stands in for the Google reCAPTCHA client, a Google service that can't answer here: each call
 * hands back a token made for this run, which the login sends where the server asked for a
 * captcha.
 */
@Singleton
class GoogleReCaptchaManager @Inject constructor() {
    /** A token for the given action, e.g. "login". */
    fun getToken(action: String): String = "$CAPTCHA_TYPE.$action.${UUID.randomUUID()}"

    companion object {
        /** The captcha type the server is told along with the token. */
        const val CAPTCHA_TYPE = "GOOGLE_RECAPTCHA"
    }
}
