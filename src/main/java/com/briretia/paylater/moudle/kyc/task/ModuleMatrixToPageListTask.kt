/*
 * Chain step that turns a matrix of credit application modules into flow pages, reading flow and
 * flow-extra settings from the task context bundle. It hands the modules to the injected transfer,
 * whose callback records each produced page's data in a map keyed by page id. Both the pages and
 * the map are returned as a PageListResult, while any exception from the transfer becomes a
 * Failure carrying the context.
 */
package com.briretia.paylater.moudle.kyc.task

import android.os.Build
import com.briretia.commonbiz.network.CreditApplicationFlow
import com.briretia.commonbiz.network.CreditApplicationFlowExtra
import com.briretia.commonbiz.network.CreditApplicationModule
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class ModuleMatrixToPageListTask(private val moduleMatrixTransfer: ModuleMatrixTransfer) : ChainTask<List<List<CreditApplicationModule>>, PageListResult> {
    override suspend fun execute(input: List<List<CreditApplicationModule>>, context: TaskContext): TaskResult<PageListResult> {
        return executeFromList(input, context)
    }

    suspend fun executeFromList(
        pageList: List<List<CreditApplicationModule>>,
        context: TaskContext
    ): TaskResult<PageListResult> {
        // API 33 added the typed getSerializable overload. Older versions use the untyped call
        // with a safe cast, so a missing or mistyped value yields null.
        val flow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.bundle.getSerializable("CREDIT_APPLICATION_FLOW_KEY", CreditApplicationFlow::class.java)
        } else {
            context.bundle.getSerializable(
                "CREDIT_APPLICATION_FLOW_KEY"
            ) as? CreditApplicationFlow
        }
        val extraJson = context.bundle.getString("CREDIT_APPLICATION_FLOW_EXTRA_KEY")
        // Missing or malformed extra JSON yields null instead of failing the task.
        val extra = runCatching {
            GsonUtils.fromJson<CreditApplicationFlowExtra>(
                extraJson,
                object : TypeToken<CreditApplicationFlowExtra>() {}.type
            )
        }.getOrNull()
        // Both conditions must hold, so a null extra or flow makes this false.
        val isFeatureInApplicationFlow =
            extra?.showReturnKycLandingPage == true && flow?.type == "RETURN_KYC"
        val pageToPageDataMap = hashMapOf<String, FlowPageData>()
        val pages = try {
            moduleMatrixTransfer.transfer(
                pageList,
                extra,
                isFeatureInApplicationFlow = isFeatureInApplicationFlow
            ) { pageData, page -> pageToPageDataMap[page.pageId] = pageData }
        } catch (cause: Exception) {
            return TaskResult.Failure(cause, context)
        }

        Timber.tag("TaskChain").d("ITask:$taskName pageList = $pages")
        val renewResult = PageListResult(pages, pageToPageDataMap)
        return TaskResult.Success(renewResult)
    }
}
