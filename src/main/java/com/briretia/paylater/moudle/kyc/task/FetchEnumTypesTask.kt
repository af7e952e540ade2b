/*
 * Suspends the task chain until the enum-type fetch for the given credit-application modules
 * finishes, then reports success with no payload.
 */
package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.paylater.EnumTypesHelper
import timber.log.Timber
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class FetchEnumTypesTask(
    private val enumTypesHelper: EnumTypesHelper
) : ChainTask<List<CreditApplicationModule>?, Unit> {

    override suspend fun execute(list: List<CreditApplicationModule>?, context: TaskContext): TaskResult<Unit> {
        Timber.tag("TaskChain").d("ITask:$taskName execute input.size=${list?.size}")
        // The possibly null list is passed on as the single element of an array. If the coroutine
        // is cancelled while waiting, this call throws instead of reaching the Success return.
        suspendCancellableCoroutine<Unit> { continuation ->
            val fetchStarted = enumTypesHelper.fetchEnumTypes(
                arrayOf(list),
                callback = FetchEnumTypesCallback(continuation)
            )

            // 如果 fetchEnumTypes 返回 false，则直接恢复协程
            if (!fetchStarted && continuation.isActive) {
                continuation.resume(Unit)
            }
            // 注意：如果 fetchStarted 为 true，由 FetchEnumTypesCallback 恢复协程
        }
        return TaskResult.Success(Unit)
    }
}
