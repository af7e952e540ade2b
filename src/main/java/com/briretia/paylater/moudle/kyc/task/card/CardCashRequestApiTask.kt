/*
 * Reads the KYC request the caller put in the context's bundle, calls the card or cash flow API
 * that matches its kind, and fails the chain on any other request or an unsuccessful reply. It
 * writes the same two bundle keys as ParseCreditApplicationFlowTask, so the context looks alike
 * whichever of the two produced the flow.
 */
package com.briretia.paylater.moudle.kyc.task.card

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.exception.AtomeException
import com.briretia.paylater.moudle.kyc.KycModuleMapper
import com.briretia.paylater.moudle.kyc.task.ChainTask
import com.briretia.paylater.moudle.kyc.task.KycRequest
import com.briretia.paylater.moudle.kyc.task.TaskContext
import com.briretia.paylater.moudle.kyc.task.TaskResult
import com.google.gson.Gson
import timber.log.Timber

/**
 * Fetches the credit-application flow of the context's card or cash KYC request, keeps it (and
 * its extra as JSON) in the context and gives its module matrix.
 */
class CardCashRequestApiTask(
    private val userRepo: UserRepo
) : ChainTask<Unit, List<List<CreditApplicationModule>>> {

    /**
     * Its input is Unit, so it fits as the first task of a chain; all its data comes from
     * context.bundle.
     */
    override suspend fun execute(input: Unit, context: TaskContext): TaskResult<List<List<CreditApplicationModule>>> {
        @Suppress("DEPRECATION")
        val request = context.bundle.getSerializable(KycRequest.KEY) as? KycRequest
        Timber.tag("TaskChain").d("ITask:$taskName execute request=$request")
        val api = userRepo.apiFactory.getService(CommonBizApi::class.java)
        // A card request is fetched by applyId and a cash request by entryPoint; a missing request
        // (null) or any other KycRequest kind reaches else and fails with no call made.
        val response = when (request) {
            is KycRequest.CardKycRequest -> api.getCardApplicationFlow(request.applyId)
            is KycRequest.CashKycRequest -> api.getCashKycFlow(request.entryPoint)
            else -> return TaskResult.Failure(IllegalArgumentException("Not a card or cash KYC request: $request"), context)
        }
        val flow = response.data
        // A SUCCESS code with null data still fails, carrying the response's code and message in
        // the AtomeException.
        if (response.code != "SUCCESS" || flow == null) {
            return TaskResult.Failure(AtomeException(response.code, response.message, null), context)
        }
        context.bundle.putSerializable("CREDIT_APPLICATION_FLOW_KEY", flow)
        context.bundle.putString("CREDIT_APPLICATION_FLOW_EXTRA_KEY", Gson().toJson(flow.extra))
        // A null module list gives an empty matrix rather than a failure; rows keep their shape,
        // so [[a, b], [c]] gives two mapped modules then one.
        return TaskResult.Success(flow.modules.orEmpty().map { row -> row.map { KycModuleMapper.map(it) } })
    }
}
