/*
 * Obtains Play Integrity standard tokens for a request hash, preparing a token provider first when
 * none exists. getToken either requests straight away or prepares and then requests. prepareToken
 * calls its continuation whether preparation succeeds or fails, and requestToken reports the
 * stored preparation error when no provider was obtained. A failed request with status -19
 * re-prepares the provider and retries, using one retryCount shared by all requests on the
 * instance.
 */
package com.briretia

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.MetaDataUtils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import okhttp3.internal.toLongOrDefault
import service.IntegrityProvider
import service.IntegrityResult

class GoogleIntegrityProvider : IntegrityProvider {
    /**
     * Set only by a successful preparation; a later successful preparation replaces it.
     */
    private var tokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider? = null
    /**
     * Last preparation failure, cleared at the start of each request so that an old error is not
     * reported for a new one.
     */
    private var lastError: Throwable? = null
    private var context: Context? = null
    private var retryCount = 0

    override fun init(context: Context) {
        // Only the application context is kept. prepareToken falls back to Utils.getApp() if init
        // was never called.
        this.context = context.applicationContext
        if (tokenProvider == null) {
            prepareToken {

            }
        }
    }

    override fun getToken(hash: String, result: (IntegrityResult) -> Unit) {
        if (tokenProvider == null) {
            prepareToken {
                requestToken(hash, result)
            }
        } else {
            requestToken(hash, result)
        }
    }

    private fun requestToken(hash: String, callback: (IntegrityResult) -> Unit) {
        val provider = tokenProvider
        if (provider == null) {
            callback(IntegrityResult(error = lastError ?: IllegalArgumentException("token provider is null")))
            return
        }
        lastError = null
        provider.request(
            StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                .setRequestHash(hash).build()
        ).addOnCompleteListener {
            onTokenComplete(hash, callback, it)
        }
    }

    private fun onTokenComplete(
        hash: String,
        callback: (IntegrityResult) -> Unit,
        task: Task<StandardIntegrityManager.StandardIntegrityToken>
    ) {
        // A failed task is thrown here so it reaches the retry path. retryCount resets once a
        // result is delivered.
        runCatching {
            if (task.isSuccessful) {
                IntegrityResult(task.result.token())
            } else {
                throw task.exception ?: IllegalStateException("token request failed")
            }
        }.onSuccess {
            retryCount = 0
            callback(it)
        }.onFailure {
            if (!shouldRetry(it) { requestToken(hash, callback) }) {
                retryCount = 0
                callback(IntegrityResult(error = it))
            }
        }
    }

    private fun shouldRetry(e: Throwable, retry: () -> Unit): Boolean {
        if (e !is ApiException) return false
        // -19: token provider 失效, 重新准备后重试
        if (e.statusCode == -19 && retryCount < 3) {
            // Example: the first -19 raises retryCount to 1. After three re-preparations, the
            // fourth -19 fails the check, so at most four requests run before the error is
            // delivered and the count is reset.
            retryCount++
            prepareToken(retry)
            return true
        }
        return false
    }

    private fun prepareToken(onReady: () -> Unit) {
        // The cloud project number is the google_app_id manifest meta-data with quotes removed; a
        // value that does not parse becomes 0.
        val provider = IntegrityManagerFactory.createStandard(context ?: Utils.getApp())
        provider.prepareIntegrityToken(
            StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(
                    MetaDataUtils.getMetaDataInApp("google_app_id").replace("\"", "").toLongOrDefault(0L)
                ).build()
        ).addOnSuccessListener {
            tokenProvider = it
        }.addOnFailureListener {
            lastError = it
            timber.log.Timber.e(it)
        }.addOnCompleteListener {
            onReady()
        }
    }

    override val providerName: String
        get() = "GOOGLE"
}
