package com.briretia.core.network

import cookie.AppCookieJar

/**
 * Clears the cookies of the API client, kept and in memory, e.g. when the user logs out.
 */
class CookieManager private constructor() {

    fun clearCookies() {
        AppCookieJar.getInstance().clear()
    }

    companion object {
        private val manager = CookieManager()

        @JvmStatic
        fun getInstance(): CookieManager = manager
    }
}
