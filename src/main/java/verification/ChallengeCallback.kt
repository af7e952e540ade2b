package verification

/**
 * Told of an answer that asks for a security verification (NEED_SECURITY_VERIFICATION): the
 * answer's extra, which holds the verification to start, its code and its message.
 */
typealias ChallengeCallback = (extra: Any?, code: String?, message: String?) -> Unit
