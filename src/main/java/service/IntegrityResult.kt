package service

/**
 * One answer of an IntegrityProvider: the token, or the error that kept it from being made.
 */
data class IntegrityResult(
    val token: String? = null,
    val error: Throwable? = null
)
