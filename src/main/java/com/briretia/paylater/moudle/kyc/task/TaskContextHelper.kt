package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.paylater.EnumTypesHelper
import timber.log.Timber

/**
 * Starts fetching the enum types of all the flow's modules (sub fields included) in the
 * background; the chain does not wait for it.
 */
class TaskContextHelper(
    private val enumTypesHelper: EnumTypesHelper
) : ChainTask<List<CreditApplicationModule>, Unit> {

    override suspend fun execute(input: List<CreditApplicationModule>, context: TaskContext): TaskResult<Unit> {
        Timber.tag("TaskChain").d("ITask:$taskName execute input.size=${input.size}")
        enumTypesHelper.fetchEnumTypes(arrayOf(input), true, false)
        return TaskResult.Success(Unit)
    }
}
