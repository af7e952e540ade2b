package com.briretia.paylater.moudle.login_new

import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.CookieManager
import javax.inject.Inject

/** The session of the logged-in user, as the login screen sees it. */
class LoginManager @Inject constructor(private val userRepo: UserRepo) {
    /** Ends any session before a new login: its cookie and the user held. */
    fun clearSession() {
        CookieManager.getInstance().clearCookies()
        userRepo.clear()
    }
}
