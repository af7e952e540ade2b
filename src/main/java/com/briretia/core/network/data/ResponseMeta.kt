/*
 * Serializable response status made of a code, a message and extra, plus named code constants. Its
 * predicates each compare one constant with code using equals with ignoreCase set to true. Only
 * code decides each result, and msg and extra play no part. Because the constants are non-null, a
 * null code makes every predicate return false.
 */
package com.briretia.core.network.data

import java.io.Serializable

/**
 * code : 字段可能为 错误码或者成功码
 */
data class ResponseMeta(val code: String?, val msg: String?, val extra: Any?) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java serialization from deriving the version from the
         * class shape, so changes to the class do not by themselves make stored instances
         * unreadable.
         */
        private const val serialVersionUID = 8699764196676828564L
        @Suppress("unused") const val CHALLENGE_PRE_DECISION = "PRE_DECISION"
        @Suppress("unused") const val CHALLENGE_ANTI_FRAUD_LOGIN = "ANTI_FRAUD_LOGIN"
        /**
         * ok() compares against this constant, so "success" or "Success" also counts as success.
         */
        @Suppress("unused") const val ERROR_OK = "SUCCESS"
        const val ERROR_UNAUTHORIZED = "UNAUTHORIZED"
        const val ERROR_PARAM = "INVALID_PARAM"
        const val ERROR_PERM = "PERMISSION_DENY"
        const val ERROR_INACTIVE = "INACTIVE_USER"
        const val ERROR_NOT_FOUND = "NOT_FOUND"
        const val ERROR_BANNED_USER = "BANNED_USER"
        const val ERROR_EXIST = "EXIST"
        const val ERROR_MAX_LIMIT = "MAX_LIMIT"
        const val KYC_ENTRANCE = "KYC_ENTRANCE"
        const val FORCE_UPGRADE = "FORCE_UPGRADE"
        const val STOP_SERVICE = "STOP_SERVICE"
        const val ERROR_ALREADY_FRIEND = "ALREADY_FRIEND"
        const val ERROR_FORCED_LOGOUT = "FORCED_LOGOUT"
        const val API_RATE_LIMITING = "API_RATE_LIMITING"
        const val ERROR_KICKED_OUT = "KICKED_OUT"
        const val ERROR_NEED_SET_SECURE_PASSCODE = "NEED_SET_SECURE_PASSCODE"
        const val ERROR_NEED_SECURITY_VERIFICATION = "NEED_SECURITY_VERIFICATION"
    }

    fun alreadyFriend(): Boolean {
        // For example, code "already_friend" returns true and code null returns false.
        return ERROR_ALREADY_FRIEND.equals(code, true)
    }

    fun forceUpgrade(): Boolean {
        return FORCE_UPGRADE.equals(code, true)
    }

    fun stopService(): Boolean {
        return STOP_SERVICE.equals(code, true)
    }

    fun ok(): Boolean {
        return ERROR_OK.equals(code, true)
    }

    fun unAuthorized(): Boolean {
        return ERROR_UNAUTHORIZED.equals(code, true)
    }

    fun permissionDeny(): Boolean {
        return ERROR_PERM.equals(code, true)
    }

    fun inactive(): Boolean {
        return ERROR_INACTIVE.equals(code, true)
    }

    fun invalidParam(): Boolean {
        return ERROR_PARAM.equals(code, true)
    }

    fun notFound(): Boolean {
        return ERROR_NOT_FOUND.equals(code, true)
    }

    fun bannedUser(): Boolean {
        return ERROR_BANNED_USER.equals(code, true)
    }

    fun exist(): Boolean {
        return ERROR_EXIST.equals(code, true)
    }

    fun maxLimit(): Boolean {
        return ERROR_MAX_LIMIT.equals(code, true)
    }

    fun needStartKYCFlow(): Boolean {
        return KYC_ENTRANCE.equals(code, true)
    }

    /**
     * Only KICKED_OUT matches here; FORCED_LOGOUT is a separate constant and does not make this
     * return true.
     */
    fun beKickedOut(): Boolean {
        return ERROR_KICKED_OUT.equals(code, true)
    }

    fun needSecurityVerification():Boolean{
        return ERROR_NEED_SECURITY_VERIFICATION.equals(code, true)
    }
}
