package com.briretia.core.network.vo

import com.briretia.core.network.data.ResponseMeta

/**
 * Whether [code] is one the app handles wherever it comes (AppInterceptor posts it as a
 * UserExceptionStatusEvent): the session ends, an upgrade is forced, the service stops, or a
 * secure passcode must be set. Screens show nothing more for these.
 */
fun isGlobalErrorCode(code: String?): Boolean = listOf(
    ResponseMeta.ERROR_UNAUTHORIZED,
    ResponseMeta.ERROR_KICKED_OUT,
    ResponseMeta.ERROR_BANNED_USER,
    ResponseMeta.ERROR_FORCED_LOGOUT,
    ResponseMeta.FORCE_UPGRADE,
    ResponseMeta.STOP_SERVICE,
    ResponseMeta.ERROR_NEED_SET_SECURE_PASSCODE
).any { it.equals(code, true) }
