/*
 * Assembles the KYC flow state from the task context's bundle and the preceding page-list result.
 * It reads the KYC request and the credit-application flow, parses the extra JSON string twice and
 * maps the user info. All of it is packed with the page data into a FlowData, which is returned
 * alongside the unchanged page list.
 */
package com.briretia.paylater.moudle.kyc.task

import android.os.Build
import com.briretia.commonbiz.network.CreditApplicationFlow
import com.briretia.commonbiz.network.CreditApplicationFlowExtra
import com.briretia.paylater.moudle.kyc.KycModuleMapper
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class ComposeFlowDataTask : ChainTask<PageListResult, KycTaskChainResult> {

    override suspend fun execute(
        pageListResult: PageListResult,
        context: TaskContext
    ): TaskResult<KycTaskChainResult> {
        Timber.tag("TaskChain").d("ITask:$taskName execute")
        // API 33 added the class-typed getSerializable. Older releases use the deprecated untyped
        // call, where the safe cast turns a missing key or a value of another type into null.
        val kycRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.bundle.getSerializable("KycRequest", KycRequest::class.java)
        } else {
            @Suppress("DEPRECATION")
            context.bundle.getSerializable("KycRequest") as? KycRequest
        }

        val creditApplicationFlow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.bundle.getSerializable(
                "CREDIT_APPLICATION_FLOW_KEY",
                CreditApplicationFlow::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            context.bundle.getSerializable("CREDIT_APPLICATION_FLOW_KEY") as? CreditApplicationFlow
        }

        // The same string feeds both parses below: one into the typed extra model and one into a
        // generic Gson value, so the full parsed content stays available even for keys the model
        // lacks.
        val extraJson = context.bundle.getString("CREDIT_APPLICATION_FLOW_EXTRA_KEY")
        // runCatching turns a parse exception into null, so malformed JSON leaves extra and
        // redirectUrl null instead of failing the task.
        val flowExtra = runCatching {
            GsonUtils.fromJson<CreditApplicationFlowExtra>(
                extraJson,
                object : TypeToken<CreditApplicationFlowExtra>() {}.type
            )
        }.getOrNull()

        val originalExtra: Any? = runCatching {
            GsonUtils.fromJson<Any>(
                extraJson,
                object : TypeToken<Any>() {}.type
            )
        }.getOrNull()

        val userInfo = creditApplicationFlow?.userInfo?.let {
            KycModuleMapper.mapUserInfo(it)
        }

        // Only the Card and Cash request variants carry a referenceId, and any other variant or a
        // missing request gives null. Missing bundle keys likewise become nulls, so this task
        // always returns Success.
        val data = FlowData(
            destination = kycRequest?.destination,
            paymentId = context.bundle.getString("PaymentId"),
            referenceId = when (kycRequest) {
                is KycRequest.CardKycRequest -> kycRequest.referenceId
                is KycRequest.CashKycRequest -> kycRequest.referenceId
                else -> null
            },
            businessLine = kycRequest?.businessLine,
            webResultCallback = context.bundle.getString("KYC_RESULT_CALLBACK"),
            pageToModuleMap = pageListResult.pageToPageDataMap,
            userInfo = userInfo,
            creditApplicationFlow = creditApplicationFlow,
            extra = flowExtra,
            originalExtra = originalExtra,
            redirectUrl = flowExtra?.redirectUrl
        )

        return TaskResult.Success(
            KycTaskChainResult(
                flowData = data,
                pageList = pageListResult.pageList
            )
        )
    }
}
