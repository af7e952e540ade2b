package com.briretia.paylater.moudle.kyc.task

import com.briretia.paylater.FetchEnumTypesStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Lets the waiting task go on once the enum fetch has ended, however it ended. */
class FetchEnumTypesCallback(
    private val continuation: CancellableContinuation<Unit>
) : (FetchEnumTypesStatus) -> Unit {
    override fun invoke(status: FetchEnumTypesStatus) {
        if (continuation.isActive) continuation.resume(Unit)
    }
}
