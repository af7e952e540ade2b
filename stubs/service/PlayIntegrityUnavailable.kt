// Stands in for the Play Integrity service, which can't answer on this machine (no Play Store):
// every token request answers with that error, so requests go out without a token and the server judges.
package service

import android.content.Context

class PlayIntegrityUnavailable : IntegrityProvider {
    override val providerName: String
        get() = "GOOGLE"

    override fun init(context: Context) {}

    override fun getToken(hash: String, result: (IntegrityResult) -> Unit) {
        result(IntegrityResult(error = IllegalStateException("The Play Integrity service can't be reached")))
    }
}
