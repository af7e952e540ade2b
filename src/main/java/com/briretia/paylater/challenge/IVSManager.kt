package com.briretia.paylater.challenge

import android.os.Bundle
import com.briretia.commonbiz.network.SendSecurePasscodeForgetOTPResponse
import com.briretia.core.network.data.SecurityChallenge
import com.briretia.core.network.data.SecurityVerification
import com.google.gson.Gson
import router.RouterHelper
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs a security verification (IVS) that the server asked for, or that a local flow built: opens
 * the screen of each challenge in turn, carrying the verification's token from one check to the
 * next. When the last check has passed, the target route opens with the start arguments, the
 * passed token and the scenario; a listener is told the outcome either way.
 */
object IVSManager {

    interface VerificationListener {
        fun onError(e: Exception)
        fun onVerificationResult(securityVerification: SecurityVerification)
    }

    interface IVSListener {
        fun onError(e: Exception)
    }

    /** Told a page's verification's outcome: its "code" (SUCCESS or FAILED), "referenceId" and "token". */
    interface Callback {
        fun onResult(data: Map<String, Any?>)
    }

    /** Extra of every challenge screen: the run it belongs to. */
    const val KEY_REFERENCE_ID = "ivs_reference_id"

    /** Extra of the target route: whether the verification passed. */
    const val KEY_RESULT = "ivs_result"

    private class Run(
        val verification: SecurityVerification,
        val target: String?,
        val args: Bundle,
        val listener: VerificationListener?,
        val ivsListener: IVSListener?,
    ) {
        var step = 0
    }

    private val runs = ConcurrentHashMap<String, Run>()

    /** Challenge type (a challenge's main) to the route of its screen. */
    private val routes = mapOf(
        "OTP" to "/path/ChallengeOTPActivity",
        "EMAIL_OTP" to "/path/ivs/ChallengeEmailOTPActivity",
        "IC_NUMBER" to "/path/ChallengeIdentityActivity",
        "IVS_DOB" to "/path/ChallengeIdentityActivity",
        "IVS_IC_DOB" to "/path/ChallengeIdentityActivity",
        "SECURE_PASSCODE" to "/path/ChallengePasscodeActivity",
        "FACE_RECOGNITION" to "/liveness/ChallengeLivenessActivity",
    )

    /** Starts the verification; navigationNext opens once it has passed. Gives the run's reference id. */
    fun startWithVerification(
        verification: SecurityVerification,
        navigationNext: String?,
        extraData: Bundle? = null,
        listener: VerificationListener? = null,
    ): String = start(verification, navigationNext, extraData, listener, null)

    /** Starts the verification read from its JSON (a NEED_SECURITY_VERIFICATION answer's extra). */
    fun startChallenge(json: String?, targetRoute: String?, listener: VerificationListener? = null) {
        val verification = try {
            parse(json)
        } catch (e: Exception) {
            listener?.onError(e)
            return
        }
        start(verification, targetRoute, null, listener, null)
    }

    fun startWithPath(json: String?, path: String) = startChallenge(json, path)

    /** The web page's verification: extra is its JSON; a failure is told to ivsListener. */
    fun startVerification(extra: String?, requestId: String?, ivsListener: IVSListener) {
        val verification = try {
            parse(extra)
        } catch (e: Exception) {
            ivsListener.onError(e)
            return
        }
        start(verification, null, Bundle().apply { putString("requestId", requestId) }, null, ivsListener)
    }

    /**
     * A challenge screen ended: extras are those it was opened with, its "token" replaced by the
     * token its check answered. A passed check opens the next challenge or ends the run.
     */
    fun onChallengeResult(extras: Bundle, passed: Boolean) {
        val referenceId = extras.getString(KEY_REFERENCE_ID) ?: return
        val run = runs[referenceId] ?: return
        val token = extras.getString("token") ?: run.verification.token
        if (!passed) {
            finish(referenceId, run, false, token)
            return
        }
        run.step++
        if (run.step < run.verification.challenges.orEmpty().size) {
            open(referenceId, run, token)
        } else {
            finish(referenceId, run, true, token)
        }
    }

    /** Whether the challenge a screen (by its extras) shows has an alternative check. */
    fun hasAlternative(extras: Bundle): Boolean {
        val run = runs[extras.getString(KEY_REFERENCE_ID) ?: return false] ?: return false
        return run.verification.challenges.orEmpty()[run.step].alternatives.orEmpty().any { routes.containsKey(it) }
    }

    /** Opens the first alternative check of a screen's challenge in its place. */
    fun switchChallenge(extras: Bundle) {
        val referenceId = extras.getString(KEY_REFERENCE_ID) ?: return
        val run = runs[referenceId] ?: return
        val type = run.verification.challenges.orEmpty()[run.step].alternatives.orEmpty()
            .firstOrNull { routes.containsKey(it) } ?: return
        open(referenceId, run, extras.getString("token") ?: run.verification.token, type)
    }

    /**
     * Starts the checks of resetting a forgotten passcode that step 1 ([data]) asks for: the SMS
     * code, then the ID number and/or birth date it has on record, with [extra] as the screens'
     * extras. Once they pass, the passcode screen opens with [extra] and the last check's stage
     * token to set the new passcode. Gives the run's reference id.
     */
    fun buildIvsMessage(data: SendSecurePasscodeForgetOTPResponse?, extra: Bundle): String {
        val identity = when {
            data?.hasIc == true && data.hasDob -> "IVS_IC_DOB"
            data?.hasIc == true -> "IC_NUMBER"
            data?.hasDob == true -> "IVS_DOB"
            else -> null
        }
        val challenges = listOfNotNull("OTP", identity).map { SecurityChallenge(it, null) }
        val verification = SecurityVerification(
            UUID.randomUUID().toString(), "APP_LOCAL_FORGET_SECURE_PASSCODE", challenges, data?.stageToken, null, null
        )
        return start(verification, null, extra, object : VerificationListener {
            override fun onError(e: Exception) {}

            override fun onVerificationResult(securityVerification: SecurityVerification) {
                if (securityVerification.passed != true) return
                RouterHelper.getInstance().build("/path/passcodeActivity")
                    .with(Bundle(extra).apply { putString("stage_token", securityVerification.token) }).navigation()
            }
        }, null)
    }

    /** Starts the checks [tasks] a page asks for under [scene], with [bundle] as the screens' extras. Gives the run's reference id. */
    fun start(scene: String?, bundle: Bundle, callback: Callback, tasks: List<SecurityChallenge>?): String {
        val verification = SecurityVerification(UUID.randomUUID().toString(), scene, tasks, null, null, null)
        return start(verification, null, bundle, object : VerificationListener {
            override fun onError(e: Exception) {
                callback.onResult(mapOf("code" to "FAILED", "message" to e.message))
            }

            override fun onVerificationResult(securityVerification: SecurityVerification) {
                callback.onResult(
                    mapOf(
                        "code" to if (securityVerification.passed == true) "SUCCESS" else "FAILED",
                        "referenceId" to securityVerification.referenceId,
                        "token" to securityVerification.token,
                    )
                )
            }
        }, null)
    }

    private fun parse(json: String?): SecurityVerification =
        Gson().fromJson(json, SecurityVerification::class.java)
            ?: throw IllegalArgumentException("No security verification given")

    private fun start(
        verification: SecurityVerification,
        target: String?,
        args: Bundle?,
        listener: VerificationListener?,
        ivsListener: IVSListener?,
    ): String {
        val referenceId = verification.referenceId ?: UUID.randomUUID().toString()
        val run = Run(verification, target, args ?: Bundle(), listener, ivsListener)
        runs[referenceId] = run
        if (verification.challenges.isNullOrEmpty()) {
            finish(referenceId, run, verification.passed == true, verification.token)
        } else {
            open(referenceId, run, verification.token)
        }
        return referenceId
    }

    private fun open(
        referenceId: String,
        run: Run,
        token: String?,
        type: String? = run.verification.challenges.orEmpty()[run.step].main,
    ) {
        val route = routes[type]
        if (route == null) {
            finish(referenceId, run, false, token)
            return
        }
        val extras = Bundle(run.args).apply {
            putString(KEY_REFERENCE_ID, referenceId)
            putString("token", token)
            putString("scenario", run.verification.scenario)
            putString("challengeType", type)
            putString("mobileNumber", run.verification.data?.mobileNumber)
            putString("email", run.verification.data?.email)
            putBoolean("FROM_CHALLENGE", true)
        }
        RouterHelper.getInstance().build(route).with(extras).navigation()
    }

    private fun finish(referenceId: String, run: Run, passed: Boolean, token: String?) {
        runs.remove(referenceId)
        run.listener?.onVerificationResult(run.verification.copy(token = token, passed = passed))
        if (!passed) run.ivsListener?.onError(IllegalStateException("The security verification was not passed"))
        if (passed && run.target != null) {
            val extras = Bundle(run.args).apply {
                putString("token", token)
                putString("scenario", run.verification.scenario)
                putBoolean(KEY_RESULT, true)
            }
            RouterHelper.getInstance().build(run.target).with(extras).navigation()
        }
    }
}
