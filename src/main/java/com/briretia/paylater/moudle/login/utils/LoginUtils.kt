package com.briretia.paylater.moudle.login.utils

/** Helpers of the signed-in session that the main screen calls when it opens. */
object LoginUtils {
    /**
     * Refreshes the TOTP response the app keeps (CommonCache's "totp_response", which MainActivity
     * stores from MainViewModel.cacheResponse). No API of this tree hands out a TOTP response, so
     * there is nothing to fetch yet.
     */
    fun updateTotpResponse() {
    }
}
