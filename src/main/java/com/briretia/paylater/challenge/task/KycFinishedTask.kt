package com.briretia.paylater.challenge.task

import com.briretia.paylater.moudle.kyc.task.ChainTask
import com.briretia.paylater.moudle.kyc.task.KycTaskChainResult
import com.briretia.paylater.moudle.kyc.task.TaskContext
import com.briretia.paylater.moudle.kyc.task.TaskResult
import router.RouterHelper
import timber.log.Timber

/**
 * The step after a KYC task chain has finished: opens the flow's first page with the flow data,
 * its module and the reference id under which the flow's result is left for the page that started
 * it. A flow without pages fails.
 */
class KycFinishedTask : ChainTask<KycTaskChainResult, Unit> {

    override suspend fun execute(input: KycTaskChainResult, context: TaskContext): TaskResult<Unit> {
        val page = input.pageList.firstOrNull()
            ?: return TaskResult.Failure(IllegalStateException("The KYC flow has no pages"), context)
        val flowData = input.flowData
        Timber.d("navigator ${page.pagePath}")
        RouterHelper.getInstance().build(page.pagePath)
            .withSerializable("flow_data", flowData)
            .withSerializable("credit_application_module", flowData.pageToModuleMap[page.pageId]?.module)
            .withString("reference_id", flowData.flowReferenceId ?: flowData.referenceId)
            .withBoolean("KYC_NEW_FLOW_ENTRY", true)
            .navigation()
        return TaskResult.Success(Unit)
    }
}
