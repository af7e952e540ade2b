package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationFlow
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.paylater.moudle.kyc.KycModuleMapper
import com.google.gson.Gson
import timber.log.Timber

/**
 * Reads the credit-application flow that a web page hands over (the JSON of the context's common
 * KYC request), keeps it (and its extra as JSON) in the context and gives its module matrix.
 */
class ParseCreditApplicationFlowTask : ChainTask<Unit, List<List<CreditApplicationModule>>> {

    override suspend fun execute(input: Unit, context: TaskContext): TaskResult<List<List<CreditApplicationModule>>> {
        @Suppress("DEPRECATION")
        val request = context.bundle.getSerializable(KycRequest.KEY) as? KycRequest.CommonKycRequest
            ?: return TaskResult.Failure(IllegalArgumentException("No KYC flow to read"), context)
        Timber.tag("TaskChain").d("ITask:$taskName execute")
        val gson = Gson()
        val flow = gson.fromJson(request.jsonString, CreditApplicationFlow::class.java)
            ?: return TaskResult.Failure(IllegalArgumentException("Empty KYC flow"), context)
        context.bundle.putSerializable("CREDIT_APPLICATION_FLOW_KEY", flow)
        context.bundle.putString("CREDIT_APPLICATION_FLOW_EXTRA_KEY", gson.toJson(flow.extra))
        return TaskResult.Success(flow.modules.orEmpty().map { row -> row.map { KycModuleMapper.map(it) } })
    }
}
