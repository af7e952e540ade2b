package service

import android.content.Context

/**
 * A source of device integrity tokens; GoogleIntegrityProvider answers through Play Integrity.
 */
interface IntegrityProvider {
    val providerName: String

    fun init(context: Context)

    /** The result carries the token, or the error when none could be had. */
    fun getToken(hash: String, result: (IntegrityResult) -> Unit)
}
