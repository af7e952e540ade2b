/*
 * Debug action that times a proof-of-work nonce search at the given level over source, then logs
 * the result with the device brand, model and processor count. Steps run in a fixed order:
 * resetState on Main, the search on IO, then flushLogs on Main.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.computePowNonce
import com.briretia.core.utils.flushLogs
import com.briretia.core.utils.resetState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DebugActivityInitViewBinding5(private val level: Int, private val source: String) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            resetState()
        }
        withContext(Dispatchers.IO) {
            runCatching {
                var powNonce: Long? = null
                // Searches a proof-of-work nonce and logs how long it took on this device
                val powCalculationJob = launch {
                    runCatching {
                    val start = System.currentTimeMillis()
                    val l = source.computePowNonce(level)
                    // A result below zero, such as -1, is stored as null, so the log shows null
                    // instead of a nonce.
                    powNonce = if (l > -1) l else null
                    val end = System.currentTimeMillis()
                    val concurrencyLevel = Runtime.getRuntime().availableProcessors()
                    Timber.d("PoW level: $level, concurrencyLevel: $concurrencyLevel powNonce: $powNonce, timeCost: ${end - start} device:${ToastUtils.deviceBrand()} ${ToastUtils.deviceModel()}")
                    }.onFailure { Timber.e(it) }
                }
                // Joining makes flushLogs wait for the search to finish; failures inside the job
                // are logged there and not rethrown.
                powCalculationJob.join()
            }.onFailure {
                Timber.e(it)
            }
        }
        withContext(Dispatchers.Main) {
            flushLogs()
        }
    }
}
